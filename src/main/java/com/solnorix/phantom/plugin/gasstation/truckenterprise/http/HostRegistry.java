package com.solnorix.phantom.plugin.gasstation.truckenterprise.http;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 放置加油站多模块域名配置的容器
 * Hosts need to be in the format of：
 * <p/>
 * 以及，以`key=value1,value2`的形式，
 * - 字符串需忽略串内空格。
 * - 半角分号以分隔不同模块的host配置，
 * - 半角等号用来分隔服务模块和实际域名，
 * - 最后，如果存在多个域名，使用半角逗号串接。
 * <p>
 * <pre>
 * {@code
 * String raw = "  ja    ; j a";
 * assertEquals("ja;ja", stripWhitespace(raw));
 * }
 * </pre>
 * <p>
 */
public final class HostRegistry {

    /**
     * The map is synchronized because lookups and putHosts can run on different threads.
     */
    private final Map<String, List<String>> hosts = Collections.synchronizedMap(new HashMap<String, List<String>>());

    public HostRegistry(String hostsInfo) {
        loadHosts(hostsInfo);
    }

    /**
     * Expected input is "KEY=h1,h2;KEY2=h3". An entry without "=" makes parts[1] throw. A repeated
     * key replaces the earlier list.
     */
    public final void loadHosts(String hostsMayWithSpaceInParts) {
        if (TextUtils.isEmpty(hostsMayWithSpaceInParts)) {
            return;
        }
        final String strippedHosts = stripWhitespace(hostsMayWithSpaceInParts);
        String[] modulesAndHosts = strippedHosts.split(";");
        if (modulesAndHosts.length > 0) {
            for (String moduleAndHosts : modulesAndHosts) {
                String[] parts = moduleAndHosts.split("=");
                String key = parts[0];
                // Arrays.asList gives a fixed-size list, so callers must not add to or remove from
                // it.
                List<String> hosts = Arrays.asList(parts[1].split(","));
                putHosts(key, hosts);
            }
        }
    }

    public String stripWhitespace(String source) {
        return source != null ? getPatternWhiteSpace().matcher(source).replaceAll("") : "";
    }

    private Pattern getPatternWhiteSpace() {
        return Pattern.compile("\\s+");
    }

    public String pickHost(String key) {
        // An unknown key returns null, and HostProvider then passes that null on.
        if (hosts.containsKey(key)) {
            List<String> v = hosts.get(key);
            if (!v.isEmpty()) {
                return v.get(randomIndex(0, v.size()));
            }
        }
        return null;
    }

    public void putHosts(String key, List<String> values) {
        hosts.put(key, values);
    }

    /**
     * @param start Inclusive.
     * @param end   Exclusive.
     * @return An integer between {@code start} (inclusive) and {@code end} (exclusive)
     */
    private static int randomIndex(int start, int end) {
        // This always picks an index from 0 to end-1 and ignores start. For example, with end = 3,
        // nextInt(3) gives 0, 1 or 2, and "% 4" leaves it unchanged.
        return new Random().nextInt(end) % (end - start + 1) + start;
    }
}
