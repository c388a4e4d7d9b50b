/* Stands in for the app's backend: reads the multipart/form-data body the app's NetRequest sends (text fields and file parts). */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FormData {
    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");
    private static final byte[] HEADER_END = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);

    public static final class FilePart {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final Map<String, String> fields = new LinkedHashMap<>();
    public final Map<String, List<FilePart>> files = new LinkedHashMap<>();

    /**
     * A body that is not multipart gives an empty form.
     */
    static FormData parse(String contentType, byte[] body) {
        FormData form = new FormData();
        String boundary = boundary(contentType);
        if (boundary == null) {
            return form;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            // "--" after the delimiter closes the body.
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            // The delimiter matches anywhere in the body, not only at a line start as RFC 2046
            // requires, so content holding "--" and the boundary ends its part there.
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, HEADER_END, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                break;
            }
            int end = next;
            if (end - 2 >= headerEnd + 4 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            form.addPart(new String(body, start, headerEnd - start, StandardCharsets.UTF_8),
                    Arrays.copyOfRange(body, headerEnd + 4, end));
            pos = next;
        }
        return form;
    }

    /**
     * The text field, or "" when the form has none of that name.
     */
    public String text(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    public int number(String name, int fallback) {
        try {
            return Integer.parseInt(text(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void addPart(String headers, byte[] content) {
        String name = null;
        String filename = null;
        // A part with no Content-Type header keeps "" here, whereas RFC 7578 reads such a part as
        // text/plain.
        String type = "";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String key = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (key.equalsIgnoreCase("Content-Disposition")) {
                Matcher m = NAME.matcher(value);
                if (m.find()) {
                    name = unquote(m.group(1));
                }
                m = FILENAME.matcher(value);
                if (m.find()) {
                    filename = unquote(m.group(1));
                }
            } else if (key.equalsIgnoreCase("Content-Type")) {
                type = value;
            }
        }
        if (name == null || name.isEmpty()) {
            return;
        }
        if (filename != null) {
            files.computeIfAbsent(name, k -> new ArrayList<>()).add(new FilePart(filename, type, content));
        } else {
            fields.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    // OkHttp writes these three characters of a quoted name escaped.
    private static String unquote(String s) {
        return s.replace("%0A", "\n").replace("%0D", "\r").replace("%22", "\"");
    }

    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/")) {
            return null;
        }
        for (String param : contentType.split(";")) {
            param = param.trim();
            if (param.toLowerCase().startsWith("boundary=")) {
                String b = param.substring("boundary=".length());
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
