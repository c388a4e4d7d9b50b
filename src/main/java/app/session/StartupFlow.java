/*
 * Runs the startup sequence and fans its single result out to every caller waiting on it. start
 * registers the device first; on success it fires the config fetch and the current-user fetch
 * together, and each finished step adds one to stepIndex. Whichever of the two finishes last sees
 * stepIndex reach FINISH. It then answers every waiting callback with 1 when the config's referrer
 * flag is 1 and the user has no referrer id, and with 0 otherwise. Any failure answers all waiting
 * callbacks with the error, clears them and drops running.
 */
package app.session;

import com.jalvedex.video.model.User;

import app.callback.ApiError;
import app.callback.ResultCallback2;
import app.config.ConfigManager;
import app.data.model.AppConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class StartupFlow {

    public enum StartupStep {
        SENDINGDEVICEINFO,
        FETCHAPPCONFIG,
        FETCHUSERINFO,
        FINISH
    }

    public static volatile StartupFlow instance;
    /**
     * stepIndex indexes this array only to tell when FINISH is reached; which work runs is fixed
     * by the call chain in start.
     */
    public static final StartupStep[] steps = {StartupStep.SENDINGDEVICEINFO, StartupStep.FETCHAPPCONFIG, StartupStep.FETCHUSERINFO, StartupStep.FINISH};

    public int stepIndex = 0;
    public boolean running = false;
    /**
     * A set, so the same callback passed to start twice is held once; every path that ends the
     * flow clears it after notifying.
     */
    public final Set<ResultCallback2<Integer>> callbacks = Collections.synchronizedSet(new HashSet<>());

    static public StartupFlow getInstance() {
        if (instance == null) {
            synchronized (StartupFlow.class) {
                if (instance == null) {
                    instance = new StartupFlow();
                }
            }
        }
        return instance;
    }

    public final void fetchReferrer() {
        ConfigManager.getInstance().fetchConfig(new ResultCallback2<AppConfig>() {
            @Override
            public void onSuccess(AppConfig config) {
                // Example: registration made it 1; if the user step has already finished it is 2
                // and becomes 3, which is FINISH; otherwise it becomes 2 and the user step
                // finishes the flow.
                stepIndex += 1;
                if (isFinished()) {
                    if (config.getIs_referer() == 1) {
                        // Finishing here means fetchUser's success already raised stepIndex, and
                        // every success path of loadCurrentUser sets the current user first, so
                        // getCurrentUser is not null at this point.
                        if (UserManager.getInstance().getCurrentUser().getReferrer_uid() == 0) {
                            for (ResultCallback2 cb : callbacks) {
                                cb.onSuccess(1);
                            }
                        } else {
                            for (ResultCallback2 cb : callbacks) {
                                cb.onSuccess(0);
                            }
                        }
                    } else {
                        for (ResultCallback2 cb : callbacks) {
                            cb.onSuccess(0);
                        }
                    }
                    callbacks.clear();
                    running = false;
                }
            }

            @Override
            public void onFailure(ApiError error) {
                for (ResultCallback2 cb : callbacks) {
                    cb.onFailure(error);
                }
                callbacks.clear();
                running = false;
            }
        });
    }

    public final void fetchUser() {
        UserManager.getInstance().loadCurrentUser(new ResultCallback2<User>() {
            @Override
            public void onSuccess(User user) {
                // A country code of CN or a user_status of 2 fails the whole flow with code 1
                // before stepIndex moves, so this run cannot reach FINISH.
                if (user.getCountry_code().toUpperCase().equals("CN") || user.getUser_status() == 2) {
                    for (ResultCallback2 cb : callbacks) {
                        cb.onFailure(new ApiError(1));
                    }
                    callbacks.clear();
                    running = false;
                    return;
                }
                stepIndex += 1;
                if (isFinished()) {
                    // Reads the config from ConfigManager, whose fetch has already advanced
                    // stepIndex for the flow to count as finished.
                    if (ConfigManager.getInstance().getAppConfig().getIs_referer() == 1) {
                        if (user.getReferrer_uid() == 0) {
                            for (ResultCallback2 cb : callbacks) {
                                cb.onSuccess(1);
                            }
                        } else {
                            for (ResultCallback2 cb : callbacks) {
                                cb.onSuccess(0);
                            }
                        }
                    } else {
                        for (ResultCallback2 cb : callbacks) {
                            cb.onSuccess(0);
                        }
                    }
                    callbacks.clear();
                    running = false;
                }
            }

            @Override
            public void onFailure(ApiError error) {
                for (ResultCallback2 cb : callbacks) {
                    cb.onFailure(error);
                }
                callbacks.clear();
                running = false;
            }
        });
    }

    public final StartupStep currentStep() {
        // Any index past the array, such as 4, also counts as FINISH.
        if (stepIndex < steps.length) {
            return steps[stepIndex];
        } else {
            return StartupStep.FINISH;
        }
    }

    public boolean isFinished() {
        return currentStep() == StartupStep.FINISH;
    }

    public final void ensureDeviceRegistered(ResultCallback2<Void> callback) {
        DeviceRegistrar.getInstance().fetchUserId(new ResultCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                // Moves stepIndex from 0 to 1, so the two later steps need exactly two more
                // successes to reach 3.
                stepIndex += 1;
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(ApiError error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public void start(ResultCallback2<Integer> callback) {
        if (callback != null) {
            // Added before the running check, so a caller arriving mid-run joins the set and is
            // answered by the current run.
            callbacks.add(callback);
        }
        if (running) {
            return;
        }
        // A finished flow answers 0 at once and drops this callback, then still resets and runs
        // again, so the new run does not notify it a second time.
        if (isFinished()) {
            if (callback != null) {
                callbacks.remove(callback);
                callback.onSuccess(0);
            }
        }
        // Set before the asynchronous work starts, so calls to start during the run only add their
        // callback.
        running = true;
        stepIndex = 0;
        ensureDeviceRegistered(new ResultCallback2<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Both run at once and neither waits for the other; the order in which they finish
                // does not change the result.
                fetchReferrer();
                fetchUser();
            }

            @Override
            public void onFailure(ApiError error) {
                // A registration failure leaves stepIndex at 0 and notifies every waiting caller.
                for (ResultCallback2 cb : callbacks) {
                    cb.onFailure(error);
                }
                callbacks.clear();
                running = false;
            }
        });
    }
}
