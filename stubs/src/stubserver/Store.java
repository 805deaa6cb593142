/*
 * Part of the stand-in server (see StubServer): its in-memory state. reset() loads the seed file
 * (stubs/seed.json, or the file the system property stub.seed names, then stubs/seed/*.json): named
 * lists of records, such as "users"; and the seed's files (stubs/files/*). Services read and add records through list(); tokens and uploaded files live here too.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    private static JSONObject data = new JSONObject();
    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static final Map<String, byte[]> files = new HashMap<String, byte[]>();

    public static synchronized void reset() {
        tokens.clear();
        files.clear();
        try {
            File seed = new File(System.getProperty("stub.seed", "stubs/seed.json"));
            data = read(seed);
            // Further seed files beside it (stubs/seed/*.json) add to the same named lists.
            File[] more = new File(seed.getParentFile(), "seed").listFiles();
            if (more != null) {
                java.util.Arrays.sort(more);
                for (File file : more) {
                    if (file.getName().endsWith(".json")) {
                        JSONObject extra = read(file);
                        java.util.Iterator<String> names = extra.keys();
                        while (names.hasNext()) {
                            String name = names.next();
                            JSONArray records = extra.getJSONArray(name);
                            JSONArray list = data.optJSONArray(name);
                            if (list == null) {
                                data.put(name, records);
                            } else {
                                for (int i = 0; i < records.length(); i++) {
                                    list.put(records.get(i));
                                }
                            }
                        }
                    }
                }
            }
            // Files the seed names (stubs/files/*) are served under /files/<name>, as uploads are.
            File[] seeded = new File(seed.getParentFile(), "files").listFiles();
            for (int i = 0; seeded != null && i < seeded.length; i++) {
                FileInputStream in = new FileInputStream(seeded[i]);
                try {
                    files.put(seeded[i].getName(), StubServer.readAll(in));
                } finally {
                    in.close();
                }
            }
            // The chat part knows the seed's discussion and interest groups from the start.
            JSONArray groups = data.optJSONArray("conversations");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                ConversationApi.announce(groups.getJSONObject(i));
            }
            groups = data.optJSONArray("groups");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                GroupApi.tellChat(groups.getJSONObject(i));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("stand-in server seed", e);
        }
    }

    private static JSONObject read(File file) throws IOException, JSONException {
        FileInputStream in = new FileInputStream(file);
        try {
            return new JSONObject(new String(StubServer.readAll(in), "UTF-8"));
        } finally {
            in.close();
        }
    }

    /** The named list of records, made empty on first use. */
    public static synchronized JSONArray list(String name) {
        JSONArray list = data.optJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            try {
                data.put(name, list);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }

    /** The first record of the list whose field has the value, or null. */
    public static synchronized JSONObject find(String list, String field, String value) {
        JSONArray records = list(list);
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record != null && value != null && value.equals(record.optString(field))) {
                return record;
            }
        }
        return null;
    }

    public static JSONObject user(String uid) {
        return find("users", "uid", uid);
    }

    public static synchronized String newToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    public static synchronized String uidForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Keeps an uploaded file and gives the URL it is served under. */
    public static synchronized String saveFile(String name, byte[] content) {
        String stored = UUID.randomUUID().toString().replace("-", "") + "-" + name;
        files.put(stored, content);
        return "http://api.example/files/" + stored;
    }

    /**
     * Keeps an uploaded photo as posts list it: {picid, pic, thumb, size {width, height}}. thumb is its own file, the
     * picture scaled to fit 300 px on its longer side (as the seeded thumbnails), and size is the thumbnail's size.
     */
    static JSONObject photo(int picid, byte[] content) throws JSONException {
        String url = saveFile("photo.jpg", content);
        JSONObject photo = new JSONObject().put("picid", String.valueOf(picid)).put("pic", url).put("thumb", url);
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(content));
            if (image != null) {
                double scale = Math.min(1, 300.0 / Math.max(image.getWidth(), image.getHeight()));
                int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
                int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
                java.awt.image.BufferedImage thumb = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
                thumb.createGraphics().drawImage(image, 0, 0, width, height, null);
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(thumb, "jpg", out);
                photo.put("thumb", saveFile("photo-thumb.jpg", out.toByteArray()));
                photo.put("size", new JSONObject().put("width", width).put("height", height));
            }
        } catch (IOException e) {
            // not a picture ImageIO reads: kept without a size, the picture its own thumbnail
        }
        return photo;
    }

    /** A stored file; a size-suffixed name ("<name>_90_90_2_90.jpg", as the app asks thumbnails) gives the stored picture. */
    static synchronized byte[] file(String name) {
        byte[] file = files.get(name);
        return file != null ? file : files.get(name.replaceFirst("(_\\d+){4}\\.jpg$", ""));
    }
}
