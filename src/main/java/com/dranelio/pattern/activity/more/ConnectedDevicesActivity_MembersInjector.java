/*
 * Populates six fields of a ConnectedDevicesActivity by pulling one value from each stored
 * provider per injectMembers call and assigning it through a static setter. The analytics logger
 * is set by the MoreChildActivity injector's setter, which only compiles because this activity is
 * a MoreChildActivity. The other five setters write this class's own fields directly, so those
 * fields cannot be private. Two of the dependencies are used for network access: a PatternService
 * and an OkHttpClient bound under the name authenticated.
 */
package com.dranelio.pattern.activity.more;

import com.dranelio.pattern.analytics.AnalyticsLogger;
import com.dranelio.pattern.bluetooth.BluetoothHelper;
import com.dranelio.pattern.network.PatternService;
import com.dranelio.pattern.persistence.GroupMemberSync;
import com.dranelio.pattern.persistence.UserSync;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ConnectedDevicesActivity_MembersInjector implements MembersInjector<ConnectedDevicesActivity> {
  private final Provider<AnalyticsLogger> analyticsLoggerProvider;

  private final Provider<UserSync> userSyncProvider;

  private final Provider<BluetoothHelper> bluetoothHelperProvider;

  private final Provider<PatternService> patternServiceProvider;

  private final Provider<OkHttpClient> authenticatedHttpClientProvider;

  private final Provider<GroupMemberSync> groupMemberSyncProvider;

  public ConnectedDevicesActivity_MembersInjector(Provider<AnalyticsLogger> analyticsLoggerProvider,
      Provider<UserSync> userSyncProvider, Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<OkHttpClient> authenticatedHttpClientProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    this.analyticsLoggerProvider = analyticsLoggerProvider;
    this.userSyncProvider = userSyncProvider;
    this.bluetoothHelperProvider = bluetoothHelperProvider;
    this.patternServiceProvider = patternServiceProvider;
    this.authenticatedHttpClientProvider = authenticatedHttpClientProvider;
    this.groupMemberSyncProvider = groupMemberSyncProvider;
  }

  public static MembersInjector<ConnectedDevicesActivity> create(
      Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<UserSync> userSyncProvider,
      Provider<BluetoothHelper> bluetoothHelperProvider,
      Provider<PatternService> patternServiceProvider,
      Provider<OkHttpClient> authenticatedHttpClientProvider,
      Provider<GroupMemberSync> groupMemberSyncProvider) {
    return new ConnectedDevicesActivity_MembersInjector(analyticsLoggerProvider, userSyncProvider, bluetoothHelperProvider, patternServiceProvider, authenticatedHttpClientProvider, groupMemberSyncProvider);
  }

  @Override
  public void injectMembers(ConnectedDevicesActivity instance) {
    // Each get() runs on every call, so injecting twice assigns whatever the providers return at
    // that time; whether that is the same object depends on how each binding is scoped. A throw
    // from any provider leaves the fields after it unassigned.
    MoreChildActivity_MembersInjector.injectAnalyticsLogger(instance, analyticsLoggerProvider.get());
    injectUserSync(instance, userSyncProvider.get());
    injectBluetoothHelper(instance, bluetoothHelperProvider.get());
    injectPatternService(instance, patternServiceProvider.get());
    injectAuthenticatedHttpClient(instance, authenticatedHttpClientProvider.get());
    injectGroupMemberSync(instance, groupMemberSyncProvider.get());
  }

  public static void injectUserSync(ConnectedDevicesActivity instance, UserSync userSync) {
    instance.userSync = userSync;
  }

  public static void injectBluetoothHelper(ConnectedDevicesActivity instance,
      BluetoothHelper bluetoothHelper) {
    instance.bluetoothHelper = bluetoothHelper;
  }

  public static void injectPatternService(ConnectedDevicesActivity instance,
      PatternService patternService) {
    instance.patternService = patternService;
  }

  /**
   * The qualifier records which OkHttpClient binding this member is meant to take, so code that
   * calls this static setter directly should pass that client and not another one.
   */
  @Named("authenticated")
  public static void injectAuthenticatedHttpClient(ConnectedDevicesActivity instance,
      OkHttpClient authenticatedHttpClient) {
    instance.authenticatedHttpClient = authenticatedHttpClient;
  }

  public static void injectGroupMemberSync(ConnectedDevicesActivity instance,
      GroupMemberSync groupMemberSync) {
    instance.groupMemberSync = groupMemberSync;
  }
}
