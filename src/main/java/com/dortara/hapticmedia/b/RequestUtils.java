/*
 * Static helpers for building token requests: a UTC timestamp, strict percent-encoding, pulling a
 * quoted value out of text, and a hex HMAC-SHA256. They keep no state beyond the precompiled
 * pattern.
 */
package com.dortara.hapticmedia.b;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

final class RequestUtils
{
    /**
     * Matches the form-encoding leftovers that percentEncode rewrites; at each position the
     * alternatives are tried in this order.
     */
    private static final Pattern ENCODE_PATTERN = Pattern.compile(Pattern.quote("+") + "|" + Pattern.quote("*") + "|"
            + Pattern.quote("%7E") + "|" + Pattern.quote("%2f"));

    static String utcTimestamp()
    {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; the
        // output is UTC with millisecond precision and a literal Z.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(tz);
        String timestamp = df.format(new Date());
        return timestamp;
    }

    static String percentEncode(String value)
    {
        if (value != null)
        {
            try
            {
                // URLEncoder form-encodes the value, so "a b*~" becomes "a+b*%7E", and the loop
                // below then turns it into "a%20b%2A~".
                value = URLEncoder.encode(value, "UTF-8");
                Matcher matcher = ENCODE_PATTERN.matcher(value);
                StringBuffer buffer = new StringBuffer(value.length());
                while (matcher.find())
                {
                    String replacement = matcher.group(0);
                    if ("+".equals(replacement))
                    {
                        replacement = "%20";
                    }
                    else if ("*".equals(replacement))
                    {
                        replacement = "%2A";
                    }
                    else if ("%7E".equals(replacement))
                    {
                        replacement = "~";
                    }
                    // A %2f match is written back unchanged. None of the replacements contain $ or
                    // \, which appendReplacement would otherwise treat specially.
                    matcher.appendReplacement(buffer, replacement);
                }

                matcher.appendTail(buffer);
                return buffer.toString();
            }
            catch (UnsupportedEncodingException uee)
            {
                uee.printStackTrace();
            }
        }

        // Reached for null input, or if UTF-8 is unsupported.
        return null;
    }

    static String extractQuotedValue(String inputString, String prefixName)
    {
        // Uses the first occurrence of prefixName and returns the text between the next two double
        // quotes, so token="abc" with prefix token gives abc. Returns null if the prefix is
        // absent.
        int nameIndex = inputString.indexOf(prefixName);
        if (nameIndex != -1)
        {
            int startQuote = inputString.indexOf("\"", inputString.indexOf(prefixName));
            int endQuote = inputString.indexOf("\"", startQuote + 1);
            return inputString.substring(startQuote + 1, endQuote);
        }
        return null;
    }

    /**
     * The result is 64 lowercase hex characters. On any exception, including a null argument, the
     * method returns the literal string "null" instead of throwing.
     */
    static String hmacSha256Hex(String data, String key)
    {
        String s = "null";
        try
        {
            byte dataBytes[] = data.getBytes("UTF8");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes("UTF8"), "HmacSHA256"));
            char[] hex = Hex.encodeHex(mac.doFinal(dataBytes));
            s = new String(hex);
            return s;
        }
        catch (Exception exception)
        {
            return s;
        }
    }
}
