package common.constants;

public enum LoadSharingPolicies {
    RANDOM("RANDOM"), ROUNDROBIN("ROUND ROBIN");

    private String stringValue;

    private LoadSharingPolicies(String stringValue) {
        this.stringValue = stringValue;
    }

    /**
     * Static method that converts a string to a enum value
     */
    public static LoadSharingPolicies getPolicyFromStringValue(String stringValue) {
        stringValue = stringValue.toUpperCase(); // Converts to uppercase to avoid capitalization problems

        for (LoadSharingPolicies policy : LoadSharingPolicies.values()){
            if (stringValue.equals(policy.getStringValue()))
                return policy;
        }

        return null;
    }

    public String getStringValue() {
        return this.stringValue;
    }
}
