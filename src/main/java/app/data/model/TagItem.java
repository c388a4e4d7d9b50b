package app.data.model;

/**
 * An interest tag. Two tags are equal when their ids are, so a tag built from a saved id alone
 * matches the listed tag.
 */
public class TagItem {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Changing id changes equals and hashCode, so don't change it while the tag is in a HashSet or
     * is a map key.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagItem)) {
            return false;
        }
        // A tag with a null id equals only itself; its hashCode is 0.
        return id != null && id.equals(((TagItem) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
