/*
 * Gathers the JavaScript sources to run, keyed by name, in a fixed order: a bundled script that is
 * read once and cached statically, then the API script from ApiScript, then the start script named
 * by the source given to the constructor. collectScripts drives this; the static helpers resolve
 * bare paths against the Android asset root and turn read failures into null, so the matching
 * entry is simply left out.
 */
package com.dorrobex.core.script;

import com.dorrobex.image.ImageLoader;
import com.evdavex.common.codec.ContentCodec;
import com.evdavex.common.codec.StringCodec;
import com.evdavex.io.IoUtils;
import com.evdavex.common.io.PathUtils;
import com.evdavex.common.script.ApiScript;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * attempts to load the JavaScript content from the file
 */
public class ScriptBundle {

    private static String cachedAvmJs;

    /**
     * Name of the bundled file, decoded once when the class loads and looked up under the dist
     * folder of the assets.
     */
    private static final String bundleFileName = StringCodec.decode("YXZtLm1pbi5qcy5zZWM=");

    private boolean missingScripts = true;

    private String source;

    public ScriptBundle(String source) {
        this.source = source;
        // Only the first contents: prefix is rewritten, so contents:/a/b.js becomes file:/a/b.js.
        this.source = source.replaceFirst("contents:", "file:");
    }

    private static String readContent(String path) {
        try {

            // Asset paths are read through AsyncLoader; an exception from either branch yields
            // null, which collectScripts treats as having no start script.
            if (PathUtils.isAssetPath(path)) {
                return readAsset(path);
            } else {
                return ImageLoader.resolvePath(path);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static String encodeContent(String path) {
        return ContentCodec.decode(IoUtils.readBytesFromPath(path));
    }

    private static String readAsset(String path) {
        try {
            return AsyncLoader.load(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void loadAvmScript() {
        // The cache is static and shared by every instance; a null result is not kept, so a failed
        // read is retried on the next call.
        if (null != cachedAvmJs) {
            return;
        }
        cachedAvmJs = encodeContent(resolveUri("dist/" + bundleFileName));
    }

    private static String resolveUri(String uri) {
        try {
            if (!PathUtils.hasScheme(uri)) {
                uri = "file:///android_asset/" + uri;
            }
            return new URI(uri).normalize().toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String shortenPath(String uri) {
        try {
            String array[] = uri.split(File.separator);
            if (array == null || array.length == 0) {
                return uri;
            }
            if (array.length <= 2) {
                return array[0] + (2 != array.length ? "" : File.separator + array[1]);
            }
            return array[array.length - 2] + File.separator + array[array.length - 1];
        } catch (Exception e) { }
        return uri;
    }

    public final Map<String, String> collectScripts() {
        LinkedHashMap<String, String> scripts = new LinkedHashMap<>();

        loadAvmScript();
        if (null != cachedAvmJs) {
            scripts.put("avm.js", cachedAvmJs);
        }

        String apiJs = ApiScript.getContent();
        if (null != apiJs) {
            scripts.put("$api.js", apiJs);
        }

        // Fails only when both the bundled and API scripts are missing; a start script alone does
        // not prevent this.
        if (scripts.isEmpty()) {
            throw new RuntimeException("Could not load avm.js file from local!");
        }

        if (null != source) {
            String startUri = resolveUri(source);
            String startJs = readContent(startUri);
            if (null != startJs) {
                scripts.put(shortenPath(startUri), startJs);
            }
        }

        if (scripts.size() < 2) {
            missingScripts = true;
        }

        return scripts;
    }

    public String getSource() {
        return source;
    }
}
