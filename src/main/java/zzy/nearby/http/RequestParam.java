package zzy.nearby.http;

import java.util.LinkedHashMap;

/**
 * 请求参数
 */
public class RequestParam extends LinkedHashMap<String, Object> {
}
