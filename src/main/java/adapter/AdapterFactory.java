package adapter;

import android.content.Context;

import loader.AdLoader2;

public interface AdapterFactory {
    AdLoader2 createLoader(Context context, AdLoadListener listener);
}
