/*
 * Reports a VPN as connected when an up network interface is named tun0 or ppp0.
 */
package com.telnotor.pokicrafts.util;

import android.util.Log;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUtils {

    // An active tun0 or ppp0 interface is taken as a VPN connection.
    public static boolean isVpnConnected() {
        List<String> netInterFaceList = new ArrayList<>();

        try {
            List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface networkInterface : interfaceList) {

                if (networkInterface.isUp())
                    netInterFaceList.add(networkInterface.getName());
            }
        } catch (Exception e) {
            // If listing fails, the names gathered so far are kept, so an early failure leaves the
            // list empty and the method returns false.
            Log.e("UTIL", "isVPNConnected Network List exception");
        }

        // Only exact names match. For example, tun1 or ppp1 being up alone gives false.
        return (netInterFaceList.contains("tun0") || netInterFaceList.contains("ppp0"));
    }
}
