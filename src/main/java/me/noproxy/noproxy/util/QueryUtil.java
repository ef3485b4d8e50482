/*
 * Asks the proxy lookup service about one address and keeps the verdict in fields. sendRequest
 * builds the URL from the config, records the IP and returns the raw body, or null if the request
 * fails. parseResponse must follow on the same instance, because it finds the result object by
 * that recorded IP. The flags start out false, so a failed request or an unreadable body reads as
 * neither proxy nor VPN.
 */
package me.noproxy.noproxy.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import me.noproxy.noproxy.NoProxy;

public class QueryUtil {
    private NoProxy plugin = NoProxy.getPlugin(NoProxy.class);
    private String playerIP;
    private boolean isProxy;
    private boolean isVPN;
    private boolean isValidIP;
    private Logger logger = plugin.getServer().getLogger();

    public String sendRequest(String IP) {
        playerIP = IP;
        // The IP_HERE marker in the configured URL is replaced with the address being checked.
        String url = this.plugin.c.getRequestUrl().replace("IP_HERE", IP);

        try {
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection) obj.openConnection();
            con.connect();
            URLUtil urlutil = new URLUtil(con);

            return urlutil.getResponse();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On null, Gson's fromJson returns null and the later get call throws; parseResponse
        // catches that and leaves every flag unchanged.
        return null;
    }

    public void parseResponse(String response) {
        try {
            JsonObject statusObject = new Gson().fromJson(response, JsonObject.class);
            String status = statusObject.get("status").getAsString();
            if(status.equalsIgnoreCase("warning")) {
                logger.log(Level.SEVERE, "WARNING: You have a limited number of CommandQueries left today, proceed with caution!");
            }
            // A warning response still carries data, so it is handled the same way as ok.
            if(status.equalsIgnoreCase("ok") || status.equalsIgnoreCase("warning")) {
                isValidIP = true;
                // The response keys its result object by the address that was queried, which is
                // why playerIP must have been set by sendRequest.
                JsonObject ipData = statusObject.getAsJsonObject(playerIP);
                if(ipData.get("proxy").getAsString().equalsIgnoreCase("yes")) {
                    isProxy = true;
                    // isVPN is set only for a proxy whose type equals "VPN", ignoring case.
                    if(ipData.get("type").getAsString().equalsIgnoreCase("VPN")) {
                        isVPN = true;
                    }
                } else {
                    isProxy = false;
                    isVPN = false;
                }
            } else {
                // A denied response is only logged; isValidIP keeps its earlier value, which is
                // false on a new instance.
                if(status.equalsIgnoreCase("denied")) {
                    logger.log(Level.SEVERE, "ALERT: Your request has been denied by proxycheck.io! (Please check that you haven't exceeded your daily CommandQueries!)");
                } else if(status.equalsIgnoreCase("error")){
                    isValidIP = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isVPN() {
        return isVPN;
    }

    public boolean isProxy() {
        return isProxy;
    }

    public boolean isValidIP() {
        return isValidIP;
    }
}
