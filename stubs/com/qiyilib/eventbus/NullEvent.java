// Stand-in for the maker's event bus library (not served): an empty event type, used as an
// @Subscribe parameter.
package com.qiyilib.eventbus;

public class NullEvent {
}
