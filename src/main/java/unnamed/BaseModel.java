package unnamed;

/**
 * What every listed item has: an id and whether it is a favourite.
 */
public class BaseModel implements Cloneable {
    protected long id;
    protected boolean favorite;

    public long getId() {
        return id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /** A copy of this model, or null when it cannot be copied. */
    public BaseModel cloneObject() {
        try {
            // BaseModel implements Cloneable, so clone() does not throw here. The copy is shallow:
            // fields are copied, and objects they refer to are shared.
            return (BaseModel) clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
