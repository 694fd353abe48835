package mobi.belmevex.easykorean.model.word;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Row of the `category` table (a notebook), see CategoryItem_Table: id is given by SQLite on the
 * first save, date is the creation time in epoch milliseconds.
 */
public class CategoryItem extends BaseModel {

    int id;

    String name;

    double date;

    public CategoryItem() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDate() {
        return date;
    }

    public void setDate(double date) {
        this.date = date;
    }
}
