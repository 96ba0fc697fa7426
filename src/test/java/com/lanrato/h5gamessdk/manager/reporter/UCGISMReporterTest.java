/*
 * Tests the UCGISM reporter with one account's role and purchase events, then a purchase under a
 * second account. The result is compared with the lines logged under the GismSDK tag.
 */
package com.lanrato.h5gamessdk.manager.reporter;

import com.branefen.h5app.AppTest;
import com.branefen.h5app.TestSupport;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.model.User;
import com.lanrato.h5gamessdk.model.UserInformation;

import org.junit.Test;

import static com.branefen.h5app.TestSupport.logs;
import static com.lanrato.h5gamessdk.manager.ThirdDataReportManagerTest.GISM;
import static com.lanrato.h5gamessdk.manager.ThirdDataReportManagerTest.reportAll;
import static com.lanrato.h5gamessdk.manager.ThirdDataReportManagerTest.start;
import static org.junit.Assert.*;

public class UCGISMReporterTest extends AppTest {

    @Test
    public void eachAccountsFirstPayIsSentAndRolesGoToTheirEvents() {
        ThirdDataReportManager manager = start(GISM);
        // The current user decides which account a pay belongs to.
        UserInformation.getInstance().setmUser(new User("1", "acc1", "t1"));
        reportAll(manager, JRTTReporterTest.role());
        manager.reportPurchase("30");
        // Same purchase under a second account: a pay line for it is expected last.
        UserInformation.getInstance().setmUser(new User("2", "acc2", "t2"));
        manager.reportPurchase("30");
        // The expected pay JSON carries payAmount 1 and contentNum 1, not the "30" passed to
        // reportPurchase.
        String pay = "onEvent pay {\"contentNum\":1,\"isPaySuccess\":true,\"payAmount\":1}\n";
        // The role event is expected with an empty object, while upgrade turns the bundle's "7"
        // into the number 7.
        assertEquals("init appID=123 appName=game appChannel=h5_test\n"
                + "onEvent register {\"isRegisterSuccess\":true,\"registerType\":\"mobile\"}\n"
                + "onEvent role {}\n"
                + "onEvent upgrade {\"level\":7}\n"
                + pay + "onExitApp\n" + pay, logs("GismSDK"));
    }
}
