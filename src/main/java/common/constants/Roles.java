package common.constants;

public enum Roles {
    /**
     * Matching uses the string value, not the constant name, so input must read "REGULAR USER"
     * with the space.
     */
    ADMINSTRATOR("ADMINISTRATOR"), REGULAR_USER("REGULAR USER");

    private String stringValue;

    private Roles(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * Static method that converts a string to a enum value
     */
    public static Roles getRoleFromStringValue(String stringValue) {
        // A null argument throws here. Unmatched text returns null.
        stringValue = stringValue.toUpperCase(); // Converts to uppercase to avoid capitalization problems

        for (Roles role : Roles.values()){
            if (stringValue.equals(role.getStringValue()))
                return role;
        }

        return null;
    }

    public String getStringValue() {
        return this.stringValue;
    }
}
