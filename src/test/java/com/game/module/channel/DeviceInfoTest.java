/*
 * Checks that DeviceInfo encodes the device fields held by UserInformation as Base64 of KEY=value
 * pairs joined by "|", in a fixed order.
 */
package com.game.module.channel;

import android.app.Activity;
import android.util.Base64;

import com.branefen.h5app.AppTest;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DeviceInfoTest extends AppTest {

    @Test
    public void deviceInfoIsBase64OfTheDeviceDataInKeyOrder() {
        // The app's first screen starts the SDK, which reads the device.
        Robolectric.buildActivity(Activity.class).setup();
        UserInformation user = UserInformation.getInstance();
        // IC and AT are given fixed values. Every other field is read back from the same
        // UserInformation, so the expected text does not depend on the device.
        user.setData_is_first("1");
        user.setData_activation_time("1700000000");

        String text = new String(Base64.decode(new DeviceInfo().getDeviceInfo(), Base64.NO_WRAP));

        // BW and IDFA are expected to be empty, and DF, AC, PN and SDKV to be fixed.
        assertEquals("IC=1|DF=android|OS=" + user.getData_os_version() + "|AT=1700000000"
                + "|DC=" + user.getData_device_code() + "|PM=" + user.getData_phone_model() + "|BW=|AC=1"
                + "|RL=" + user.getData_screenresol() + "|PN=com.branefen.h5app|PV=" + user.getData_package_version()
                + "|SDKV=3.5.1|IDFA=|ADID=" + user.getData_androidid() + "|UEADID=" + user.getData_ueandroidid()
                + "|IMEI=" + user.getData_imei(), text);
    }
}
