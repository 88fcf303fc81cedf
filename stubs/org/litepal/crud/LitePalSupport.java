// Stand-in for LitePal's model base class, which no registry here serves (storage in org.litepal.LitePal).
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    // Inserts this model as a new row and writes the row id into its id field.
    public boolean save() {
        return LitePal.save(this);
    }

    // Writes this model's values into the row with that id; returns the rows changed.
    public int update(long id) {
        return LitePal.update(this, id);
    }
}
