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
        // firstName and lastName have no initializer, so this throws NullPointerException unless
        // both were assigned first.
        return ((!firstName.isEmpty()) && (!lastName.isEmpty()) && (!super.hasEmptyFields()) && (super.hasValidEmail()));
    }
}
