/*
 * Receives parsed user data for fetchUserData, or a UserDataException with status.
 */
package com.belrorix.loginkit;

import com.belrorix.loginkit.exceptions.UserDataException;
import com.belrorix.loginkit.models.UserDataResult;

public interface UserDataResultCallback {
    void onSuccess(UserDataResult userDataResult);

    void onFailure(UserDataException exception);
}
