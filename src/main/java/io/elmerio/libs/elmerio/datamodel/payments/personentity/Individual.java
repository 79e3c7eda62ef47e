package io.elmerio.libs.elmerio.datamodel.payments.personentity;

public class Individual extends PersonEntity {

    /* variables */
    public String firstName;
    public String lastName;

    public Individual() {
        // The type field holds the fully qualified class name, so renaming or moving this class
        // changes the value sent or stored.
        type = Individual.class.getName();
    }

    /* methods */
    @Override
    public boolean isValid() {
        // firstName and lastName have no initializer, so a name that was never assigned counts
        // as invalid.
        return ((firstName != null) && (!firstName.isEmpty()) && (lastName != null) && (!lastName.isEmpty()) && (!super.hasEmptyFields()) && (super.hasValidEmail()));
    }
}
