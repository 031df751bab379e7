package com.garsaza.myhrms;

public class FridaDetection {
    public boolean fridaDetection(){
         try {
                    // Try loading the Frida library, which is only available if Frida is running on the device.
                    System.loadLibrary("frida-gadget");
                    System.out.println("Frida is running on this device.");
                    return true;
                } catch (UnsatisfiedLinkError e) {

                    // If the Frida library is not available, it is not running on the device.
                    System.out.println("Frida is not running on this device.");
                    if(System.getenv("FRIDA_GADGET") != null) {
                        // If the 'FRIDA_GADGET' environment variable is set, Frida is running on the device.
                        System.out.println("Frida is running on this device.");
                        return true;
                    } else {
                        // If the environment variable is not set, Frida is not running on the device
                        System.out.println("Frida is not running on this device.");

                        // Check if the 'frida.version' system property is set, which indicates that Frida is running on the device.
                        if(System.getProperty("frida.version") != null) {
                            // If the property is set, Frida is running on the device.
                            System.out.println("Frida is running on this device.");
                            return true;
                        } else {
                            // If the property is not set, Frida is not running on the device.
                            System.out.println("Frida is not running on this device.");

                            // Check if the 'ro.frida.device' system property is set, which indicates that Frida is running on the device.
                            try {
                                Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                                String deviceName = (String) systemPropertiesClass.getMethod("get", String.class).invoke(systemPropertiesClass, "ro.frida.device");
                                if (deviceName != null && !deviceName.isEmpty()) {
                                    // If the property is set, Frida is running on the device.
                                    System.out.println("Frida is running on this device.");
                                    return true;
                                } else {
                                    // If the property is not set, Frida is not running on the device.
                                    System.out.println("Frida is not running on this device.");
                                }
                            } catch (Exception ex) {
                                // If an exception occurs, Frida is not running on the device.
                                System.out.println("Frida is not running on this device.");
                            }

                            // Check if the Frida class can be loaded.
                            try {
                                Class.forName("com.facebook.frida.Frida");
                                return true;
                            } catch (ClassNotFoundException ex) {
                                // If the class is missing, Frida is treated as not running.
                                System.out.println("Frida is not running on this device.");
                            }
                        }
                    }
                }
                return false;
    }
}
