/*
 * Parses OpenVPN-style config text into a map of directives and a map of inline blocks, then
 * builds a VpnProfile from the remote, port and proto directives, the certificate blocks and
 * auth-user-pass. parseConfig must run before buildProfile, and the maps are never cleared, so
 * repeated parseConfig calls add to the earlier results.
 */
package com.solrezo.dayzw.aivpn.core.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import openvpn.VpnProfile;

/**
 * Reads an ovpn text: one directive a line, comments after # or ;, and inline blocks such as
 * <ca>...</ca>. buildProfile turns what it found into a VpnProfile.
 */
public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String message) {
            super(message);
        }
    }

    /**
     * Each directive keeps every occurrence in file order, as whitespace-split tokens with the
     * name first; buildProfile reads only the first occurrence.
     */
    private final Map<String, List<String[]>> options = new HashMap<>();
    /**
     * Maps each block tag to its body text, with each body line trimmed and ending in a newline; a
     * repeated tag keeps the last body.
     */
    private final Map<String, String> blocks = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith(";"))
                continue;
            // A whole line such as <ca> opens a block that runs to the matching </ca>; an unclosed
            // block throws ConfigParseError through readBlockLine.
            if (line.startsWith("<") && line.endsWith(">")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder body = new StringBuilder();
                String inner;
                while (!(inner = readBlockLine(br, tag)).equals("</" + tag + ">"))
                    body.append(inner).append('\n');
                blocks.put(tag, body.toString());
                continue;
            }
            String[] args = line.split("\\s+");
            List<String[]> list = options.get(args[0]);
            if (list == null)
                options.put(args[0], list = new ArrayList<>());
            list.add(args);
        }
    }

    public VpnProfile buildProfile() throws ConfigParseError {
        // For remote host 443 tcp-client the server is host, the port is 443 and UDP is off; the
        // port and proto directives only fill in what the remote line lacks, and otherwise the
        // field stays as the new profile has it.
        String[] remote = first("remote");
        if (remote == null || remote.length < 2)
            throw new ConfigParseError("No remote in the config");
        VpnProfile vp = new VpnProfile("converted Profile");
        vp.mServerName = remote[1];
        String[] port = first("port");
        if (remote.length > 2)
            vp.mServerPort = remote[2];
        else if (port != null && port.length > 1)
            vp.mServerPort = port[1];
        String[] proto = first("proto");
        if (remote.length > 3)
            vp.mUseUdp = remote[3].startsWith("udp");
        else if (proto != null && proto.length > 1)
            vp.mUseUdp = proto[1].startsWith("udp");
        // A block that is missing leaves its field null.
        vp.mCa = blocks.get("ca");
        vp.mCert = blocks.get("cert");
        vp.mKey = blocks.get("key");
        vp.mTlsAuth = blocks.get("tls-auth");
        // Only the directive's presence matters; any argument after it is ignored.
        vp.mAuthUserPass = options.containsKey("auth-user-pass");
        return vp;
    }

    private static String readBlockLine(BufferedReader br, String tag) throws IOException, ConfigParseError {
        String line = br.readLine();
        if (line == null)
            throw new ConfigParseError("No closing tag for <" + tag + ">");
        return line.trim();
    }

    private String[] first(String directive) {
        List<String[]> list = options.get(directive);
        return list == null ? null : list.get(0);
    }
}
