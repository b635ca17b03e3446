package ads;

public class AdsConfig {
    /**
     * Registered in AdapterRegistry before any adapter is created.
     */
    public interface Listener {
    }
}
