package remoteconfig;

/**
 * Each answered request gets exactly one call, either onLoaded or onMissing; type() selects the
 * JSON target class.
 */
public interface ConfigCallback<T> {
    /**
     * 数据存在时:调用
     * @param section 节
     * @param function 功能
     * @param data 配置
     */
    void onLoaded(String section, String function, T data);

    /**
     * 数据不存在时:调用
     * @param section 节
     * @param function 功能
     */
    void onMissing(String section, String function);

    /**
     * 直接获取解析类型
     * @return 类型
     */
    Class<T> type();
}
