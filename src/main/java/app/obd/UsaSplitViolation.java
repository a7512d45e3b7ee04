/*
 * Value object for one US split-sleeper violation: its datetime text, notification type and
 * message. Equality and hashing both use exactly these three fields, so two instances with the
 * same values act as one key in sets and maps.
 */
package app.obd;

import app.ble.BleUtils;

import java.util.Objects;

public final class UsaSplitViolation {
    public String violationDatetime;
    public int violationNotificationType;
    public String violationMessage;

    @Override
    public String toString() {
        // Produces text of the form USASplitViolation{ViolationDatetime='…',
        // ViolationNotificationType=…, ViolationMessage='…'} in field order.
        return BleUtils.newBuilder("USASplitViolation{ViolationDatetime='").append(violationDatetime).append('\'').append(", ViolationNotificationType=").append(violationNotificationType).append(", ViolationMessage='").append(violationMessage).append('\'').append('}')
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && UsaSplitViolation.class == o.getClass()) {
            final UsaSplitViolation usaSplitViolation = (UsaSplitViolation)o;
            // Objects.equals lets either string field be null on both sides and still compare
            // equal.
            return violationNotificationType == usaSplitViolation.violationNotificationType && Objects.equals(violationDatetime, usaSplitViolation.violationDatetime) && Objects.equals(
                violationMessage,
                usaSplitViolation.violationMessage
            );
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal objects always share a hash code.
        return Objects.hash(violationDatetime, violationNotificationType, violationMessage);
    }
}
