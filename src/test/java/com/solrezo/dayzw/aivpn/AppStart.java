package com.solrezo.dayzw.aivpn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The app's start on this machine, Robolectric as its host (README: the start command). Prints
 * each screen that comes to the front with its texts, and reads a person's part from standard
 * input: "tap ID [N]", "pull ID", "rate ID N", "back", "restart", "wait SECONDS", "quit". Not a test:
 * surefire's default includes leave it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnServiceBuilder.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    commands.add(line.trim());
                }
            } catch (Exception ignored) {
            }
            commands.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        Phone phone = new Phone();
        phone.launch();
        String front = show(phone);
        while (true) {
            String command = commands.poll();
            if (command == null) {
                front = pass(phone, 100, front);
                continue;
            }
            String[] words = command.split("\\s+");
            System.out.println("> " + command);
            if (words[0].equals("quit")) {
                return;
            } else if (words[0].equals("tap") && words.length > 1) {
                if (!phone.tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0)) {
                    System.out.println("no shown view with id " + words[1]);
                }
            } else if (words[0].equals("pull") && words.length > 1) {
                if (!phone.pull(words[1])) {
                    System.out.println("no shown view with id " + words[1]);
                }
            } else if (words[0].equals("rate") && words.length > 2) {
                if (!phone.rate(words[1], Integer.parseInt(words[2]))) {
                    System.out.println("no shown rating bar with id " + words[1]);
                }
            } else if (words[0].equals("restart")) {
                phone = phone.restart();
            } else if (words[0].equals("back")) {
                phone.back();
            } else if (words[0].equals("wait") && words.length > 1) {
                front = pass(phone, (long) (Double.parseDouble(words[1]) * 1000), front);
            } else if (!command.isEmpty()) {
                System.out.println("commands: tap ID [N] | pull ID | rate ID N | back | restart | wait SECONDS | quit");
                continue;
            }
            front = show(phone);
        }
    }

    /** Lets the time pass, printing each screen that comes to the front meanwhile. */
    private static String pass(Phone phone, long millis, String front) {
        for (long passed = 0; passed < millis; passed += 100) {
            phone.run(100);
            if (!front.equals(frontOf(phone))) {
                front = show(phone);
            }
            toast(phone);
        }
        return front;
    }

    private static String frontOf(Phone phone) {
        return (phone.front() == null ? "" : phone.front().getClass().getName()) + (phone.dialog() == null ? "" : "+dialog");
    }

    private static String show(Phone phone) {
        System.out.println(phone.describe());
        toast(phone);
        return frontOf(phone);
    }

    private static void toast(Phone phone) {
        while (!phone.outside.isEmpty()) {
            // the intent as toString() prints it, its address in full
            System.out.println("  (another app opens: Intent { " + phone.outside.remove(0).toShortString(false, true, true, false) + " })");
        }
        String toast = phone.newToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
        }
    }
}
