/*
 * Switches a front light on or off from ambient light readings, but only when the stored front
 * light preference is AUTO. start saves the callback and registers for the default light sensor.
 * Each reading of 45 lux or less asks for the light on, and 450 or more asks for it off. Readings
 * in between change nothing, leaving a band where the last setting holds. stop unregisters and
 * drops the callback and sensor.
 */
package us.zoom.proguard;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;

import us.zoom.libtools.model.zxing.client.android.camera.FrontLightMode;

final class LightSensorController implements SensorEventListener {
    
    // 45.0lux
    private static final float DARK_THRESHOLD_LUX = 45.0f;
    // 450.0lux
    private static final float BRIGHT_THRESHOLD_LUX = 450.0f;
    
    private final Context context;
    
    private Sensor lightSensor;
    private FrontLightCallback callback;

    LightSensorController(Context context) {
        this.context = context;
    }

    void start(FrontLightCallback callback) {
        // The callback is stored even when context is null or the mode is not AUTO, but no
        // readings arrive then.
        this.callback = callback;
        if (context == null) return;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        FrontLightMode currentSetting = FrontLightMode.readPref(sharedPref);
        if (currentSetting == FrontLightMode.AUTO) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            lightSensor = sensorManager.getDefaultSensor( Sensor.TYPE_LIGHT);
            // Devices without a light sensor return null here, and then no listener is registered.
            if (lightSensor != null) {
                sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float ambientLightLux = event.values[0];
        if (callback == null) return;
        // Example: 30 lux turns the light on, 600 turns it off, and 200 leaves it as last set.
        if (ambientLightLux <= DARK_THRESHOLD_LUX) {
            callback.setFrontLight(true);
        } else if (ambientLightLux >= BRIGHT_THRESHOLD_LUX) {
            callback.setFrontLight(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // do nothing
    }

    void stop() {
        // Only acts when start registered a sensor.
        if (lightSensor != null && context != null) {
            SensorManager sensorManager =
                (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            callback = null;
            lightSensor = null;
        }
    }
}
