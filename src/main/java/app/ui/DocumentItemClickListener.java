/*
 * Handles a tap on a document row by choosing which row to select, and sometimes opens a saved
 * file first. It reads the tapped entry's name and date, then looks in cachedEntries for an entry
 * with the same name once ".pdf" is removed. A match with the same date supplies the index to
 * select. A match with a different date opens the saved file found through fileNames, and the
 * tapped position is then selected.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.config.AppUtils;

public final class DocumentItemClickListener implements AdapterView.OnItemClickListener {

    public final DocumentListFragment owner;

    public DocumentItemClickListener(DocumentListFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String fileName;
        String fileDate;
        // The value -1 means no usable cached match was found, so the tapped position is selected
        // as it is.
        int selectedIndex = -1;

        // When the position is past the end of entries, the lookup is skipped and the tapped
        // position is selected.
        if (owner.entries.size() > position) {
            fileName = owner.entries.get(position).name;
            fileDate = owner.entries.get(position).date;

            for (int i = 0; i < owner.cachedEntries.size(); i++) {
                if (owner.cachedEntries.get(i).name.replaceAll(".pdf", "").equals(fileName)) {
                    if (!owner.cachedEntries.get(i).date.equals(fileDate)) {

                        // Same name with another date: open the saved file by the id prefix of its name
                        int fileId = -1;
                        for (int j = 0; j < owner.fileNames.size(); j++) {

                            if (owner.fileNames.get(j).contains(fileName)) {
                                String saveFileName = owner.fileNames.get(j);
                                String checkName = AppUtils.getLogDirectory(owner.getHostContext()).toString() + "/" + saveFileName;
                                owner.helper.checkPath(checkName);
                                // Saved names carry the id before the first underscore; for
                                // example, "12_report" splits into "12" and "report", which gives
                                // id 12.
                                String[] nameArray = owner.fileNames.get(j).split("_");
                                if (nameArray.length > 0) {
                                    fileId = Integer.parseInt(nameArray[0]);
                                }
                                // Only the first file name that contains the entry name is used.
                                break;
                            }
                        }
                        if (fileId != -1) {
                            owner.openDocument(fileId, owner.entries.get(position).type, fileDate, fileName);
                        }
                        // After a date mismatch selectedIndex stays -1, so the tapped position is
                        // selected below.
                        break;
                    }
                    selectedIndex = i;
                    break;
                }
            }
        }
        if (selectedIndex == -1) {
            owner.selectRow(position);
        } else {
            owner.selectRow(selectedIndex);
        }
    }
}
