package zendesk.core;

import android.content.Context;

/**
 * Stand-in for the Zendesk SDK's Zendesk (not served): the account the support screens belong to, set by
 * init, and the identity of the user asking.
 */
public enum Zendesk {
    INSTANCE;

    private String mUrl;
    private String mAppId;
    private String mClientId;
    private Identity mIdentity;

    public void init(Context context, String url, String appId, String clientId) {
        mUrl = url;
        mAppId = appId;
        mClientId = clientId;
    }

    public boolean isInitialized() {
        return mUrl != null && mAppId != null && mClientId != null;
    }

    /** The help desk's address. */
    public String getUrl() {
        return mUrl;
    }

    public void setIdentity(Identity identity) {
        mIdentity = identity;
    }

    public Identity getIdentity() {
        return mIdentity;
    }
}
