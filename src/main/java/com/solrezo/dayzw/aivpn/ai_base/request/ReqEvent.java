/*
 * Event record that adds an event name and message to the fields Base fills during construction.
 * The explicit super() call does the same thing the implicit one would.
 */
package com.solrezo.dayzw.aivpn.ai_base.request;

public class ReqEvent extends Base {
    private String event;
    private String eventMsg;

    public ReqEvent() {
        super();
    }

    public String getEvent() {
        return event;
    }

    public String getEventMsg() {
        return eventMsg;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setEventMsg(String eventMsg) {
        this.eventMsg = eventMsg;
    }
}
