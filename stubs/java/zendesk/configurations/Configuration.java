package zendesk.configurations;

/**
 * Stand-in for the Zendesk SDK's Configuration (not served): settings handed to a support screen. Each
 * describes itself in toString, which the stand-in screens show.
 */
public interface Configuration {
}
