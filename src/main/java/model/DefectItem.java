/*
 * Holds one checklist issue as public fields; checked starts false, and Serializable lets the item
 * be stored in a Bundle or Intent extra.
 */
package model;

import java.io.Serializable;

/** One inspection issue of the truck or trailer checklist (InspectionIssueTypeId, IssueName); checked marks a defect found. */
public class DefectItem implements Serializable {
    public String typeId;
    public String name;
    public boolean checked;

    public DefectItem(String typeId, String name) {
        this.typeId = typeId;
        this.name = name;
    }
}
