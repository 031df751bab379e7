/*
 * Shows a dark, rounded label as a custom-view Toast near the top of the screen. Its Runnable
 * re-posts itself on the main looper every 7 seconds, so the banner keeps reappearing as long as
 * the process lives. Each run rebuilds the layout and label from the application context.
 */
package app.testmode;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class TestModeToast {

    public static void showTestModeBanner(Context context) {
        // A main-looper Handler makes the Toast and view creation run on the UI thread whatever
        // thread calls this method.
        final Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                Context appContext = context.getApplicationContext();
                LinearLayout layout = createLayout(appContext);
                TextView textView = createLabel(appContext);
                layout.addView(textView);

                Toast toast = new Toast(appContext);
                toast.setView(layout);
                // Centred horizontally, 70 px below the top edge.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 70);
                toast.show();

                // Re-posting the same Runnable forms the repeat loop; nothing here removes the
                // callback.
                handler.postDelayed(this, 7000); // 7초마다 새로고침
            }

            private TextView createLabel(Context context) {
                TextView textView = new TextView(context);
                textView.setTextSize(14);
                textView.setTextColor(Color.WHITE);
                textView.setText("DoveRunner Security - Test Mode");
                textView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                textView.setLayoutParams(textParams);
                return textView;
            }

            private LinearLayout createLayout(Context context) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);

                GradientDrawable shape = new GradientDrawable();
                // ARGB value: alpha 0xDD over black, so nearly opaque.
                shape.setColor(0xDD000000);
                shape.setCornerRadius(16);
                layout.setBackground(shape);

                // Converts 16 dp to pixels; e.g. density 2.0 gives 32 px of padding on each side.
                float density = context.getResources().getDisplayMetrics().density;
                int padding = (int) (16 * density);
                layout.setPadding(padding, padding, padding, padding);

                return layout;
            }
        });
    }
}
