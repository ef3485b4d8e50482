/*
 * Fetches the account's usage figures from the lookup service's dashboard export and keeps four of
 * them as strings. getUsage returns the raw body, or null on any exception, and parseUsage fills
 * the fields from it. Until parseUsage succeeds, every getter returns null.
 */
package me.noproxy.noproxy.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import me.noproxy.noproxy.NoProxy;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class StatisticsUtil {
    private NoProxy plugin;
    private String queriesToday;
    private String dailyLimit;
    private String queriesTotal;
    private String accountTier;

    private final String URL_BASE = "https://proxycheck.io/dashboard/export/usage/";

    public StatisticsUtil(NoProxy plugin) {
        this.plugin = plugin;
    }

    public String getUsage() {
        try {
            // The key comes from the config, so it is "-1" when AntiProxyConfig rejects it.
            String url = URL_BASE + "?key=" + plugin.c.getKey();
            URL obj = new URL(url);
            HttpsURLConnection con = (HttpsURLConnection)obj.openConnection();
            con.connect();
            URLUtil urlutil = new URLUtil(con);
            return urlutil.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void parseUsage(String response) {
        JSONParser parser = new JSONParser();

        try {
            // The body is parsed twice: Gson reads three counters and json-simple reads the plan
            // tier.
            JSONObject jsonResponse = (JSONObject) parser.parse(response);
            JsonObject queryStatistics = new Gson().fromJson(response, JsonObject.class);

            // Fields are set in order, so if a key is missing, the resulting exception leaves the
            // earlier fields with new values and the later ones with their old values.
            queriesToday = queryStatistics.get("Queries Today").getAsString();
            dailyLimit = queryStatistics.get("Daily Limit").getAsString();
            queriesTotal = queryStatistics.get("Queries Total").getAsString();
            // toString renders the json-simple value whatever its JSON type.
            accountTier = jsonResponse.get("Plan Tier").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getQueriesToday() {
        return queriesToday;
    }

    public String getDailyLimit() {
        return dailyLimit;
    }

    public String getQueriesTotal() {
        return queriesTotal;
    }

    public String getAccountTier() {
        return accountTier;
    }
}
