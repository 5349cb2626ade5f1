package zendesk.support;

import zendesk.core.Zendesk;

/** Stand-in for the Zendesk SDK's Support (not served): support set up on an initialized Zendesk; its screens open only then. */
public enum Support {
    INSTANCE;

    private Zendesk mZendesk;

    public void init(Zendesk zendesk) {
        mZendesk = zendesk;
    }

    public boolean isInitialized() {
        return mZendesk != null && mZendesk.isInitialized();
    }
}
