package zendesk.core;

/** Stand-in for the Zendesk SDK's Identity (not served): who asks for support. */
public interface Identity {
}
