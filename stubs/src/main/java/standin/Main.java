/*
 * The stand-in server's console program: not a real server. Starts the proxycheck.io stand-in,
 * loads the plug-in jar named by the first argument and runs each line read from standard input
 * (see README); "stop" ends it.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.bukkit.Server;

public class Main {
    public static void main(String[] args) throws Exception {
        ProxyCheck.start();
        Server server = new Server(new File("."));
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) server.console(line).get();
        }
        server.stop();
        System.exit(0);
    }
}
