package ixbeno.vn.gateway;

/**
 * Plain holder for a named value with an active flag and a description.
 */
class SmsRecord {
        public String name;
        public String value;
        public boolean active;
        public String description;
    }
