package com.rentavik.lib.component.networkcomponent;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Reads the server's params for a network and configures that network's ad object with them.
 *
 * @param <T> the ad object of the network
 */
public abstract class AbstractNetworkConfigurator<T> {

    /**
     * Takes the server's params.
     *
     * @throws IllegalArgumentException when the network can not use them
     */
    public abstract void initConfigurator(Map<String, ?> paramsFromServer) throws IllegalArgumentException;

    /**
     * Hands the params taken to the network's ad object.
     */
    public abstract void configure(T objConfigure);

    /**
     * @return the full years from the date of birth until today
     * @throws IllegalArgumentException when there is no date of birth, or it is still to come
     */
    protected int getAge(Date dateOfBirth) throws IllegalArgumentException {
        Calendar today = Calendar.getInstance();
        if (dateOfBirth == null || dateOfBirth.after(today.getTime())) {
            throw new IllegalArgumentException("No date of birth: " + dateOfBirth);
        }
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(dateOfBirth);
        int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        // One year less while this year's birthday is still to come.
        birthday.add(Calendar.YEAR, age);
        return birthday.after(today) ? age - 1 : age;
    }
}
