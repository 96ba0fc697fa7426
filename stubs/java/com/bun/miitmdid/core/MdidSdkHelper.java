// Stand-in for the MSA OAID SDK (outside code not available here): answers with ids made from the
// device's ANDROID_ID. Codes: 1008615 without JLibrary.InitEntry, 1008612 without an Android id,
// else the listener is called and 1008614 returned.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bun.miitmdid.supplier.IdSupplier;

import java.security.MessageDigest;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLog, IIdentifierListener listener) {
        if (!JLibrary.inited) {
            return 1008615;
        }
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return 1008612;
        }
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return uuid("oaid", androidId);
            }

            @Override
            public String getVAID() {
                return uuid("vaid", androidId).replace("-", "").substring(0, 16);
            }

            @Override
            public String getAAID() {
                return uuid("aaid", androidId);
            }

            @Override
            public void shutDown() {
            }
        });
        return 1008614;
    }

    /** A UUID-like hex (8-4-4-4-12) from the SHA-256 of kind and id. */
    private static String uuid(String kind, String id) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((kind + ":" + id).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", hash[i]));
            }
            return sb.substring(0, 8) + "-" + sb.substring(8, 12) + "-" + sb.substring(12, 16) + "-"
                    + sb.substring(16, 20) + "-" + sb.substring(20);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
