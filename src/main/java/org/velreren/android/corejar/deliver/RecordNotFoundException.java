package org.velreren.android.corejar.deliver;

/**
 * Thrown by TimeStatisticsHelper when no record is kept under the asked key.
 */
public class RecordNotFoundException extends Exception {

    public RecordNotFoundException(String message) {
        super(message);
    }
}
