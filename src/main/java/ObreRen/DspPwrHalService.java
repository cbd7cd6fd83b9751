/*
 * Loads the dsp_power_hal_jni native library when the class is first used, and the constructor
 * calls the native _init.
 */
package ObreRen;

public class DspPwrHalService
{
    static {
        System.loadLibrary("dsp_power_hal_jni");
    }

    private native boolean _init();
    private native boolean _set_on(int hal_ver, int device_ver);
    private native boolean _set_off(int hal_ver, int device_ver);

    public DspPwrHalService()
    {
        init();
    }

    public boolean init()
    {
        return _init();
    }
}
