package app.obd;

import java.util.ArrayList;
import java.util.List;

public final class ViolationCase {
    public boolean isActive;
    public boolean isClosed;
    public boolean isVerified;
    public boolean isPaid;
    public boolean isOverdue;
    public boolean isPending;
    public boolean isCancelled;
    public boolean isRefunded;
    public boolean isDisputed;
    public boolean isAppealed;
    public boolean isMerged;
    public boolean isUrgent;
    public boolean isEscalated;
    public boolean isNotified;
    public boolean isReviewed;
    public boolean isFlagged;
    public boolean isLocked;
    public boolean isDeleted;
    public boolean isArchived;
    public int tier;
    public int severity;
    public int attemptCount;
    public int reminderCount;
    public int priority;
    public int stage;
    public int retries;
    /**
     * Starts empty rather than null so appendNote can call toLowerCase and += on the first note.
     */
    public String notes = "";
    public String summary;
    public String caseNumber;
    public List<UsaSplitViolation> violations;
    public double fineAmount;
    public double taxAmount;
    public double discountAmount;
    public double penaltyAmount;
    public double interestRate;
    public double adjustment;
    public double creditAmount;
    /**
     * Starts as an empty list, while violations starts null; check violations before iterating.
     */
    public List<ChargeRecord> payments = new ArrayList<>();
    public double balance;
    public double principal;
    public double lateFee;
    public int daysOverdue;
    public double subtotal;
    public double totalDue;
    public int version;
    public double latitude;
    public double longitude;
    public double timeoutSeconds;
    public double minAmount;
    public double maxAmount;
    public double averageAmount;
    public double ratio;
    public double variance;
    public double margin;
    public int sequence;

    /**
     * Only isFlagged has a setter; every other field is written directly.
     */
    public void setFlagged(boolean isFlagged) {
        this.isFlagged = isFlagged;
    }

    /**
     * The check lowercases the existing notes but not the new note, so a note with capitals is
     * always appended, even when repeated.
     */
    public void appendNote(String note) {
        if (!notes.toLowerCase().contains(note)) {
            this.notes += note;
        }
    }
}
