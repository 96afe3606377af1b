/*
 * Declares a table of named integer ids as public static int fields of an abstract class with no
 * methods, so callers read them as ResourceIds.someName without an instance. Each field gets its
 * literal when the class is first initialized, and nothing in this class changes it afterwards.
 * None is final, so any code can reassign a field, and every later read of that field sees the new
 * value. Values rise strictly in declaration order and no two fields share one. They come in runs
 * that go up by one, with jumps between runs.
 */
package com.torvatec.native_extension_flutter_plugin;

/**
 * Being abstract with no abstract methods, the class cannot be created with new, but it can still
 * be subclassed. A subclass inherits these static fields rather than copying them, so
 * ResourceIds.x and Sub.x name the same storage and the same value.
 */
public abstract class ResourceIds {
  /**
   * Because the field is not final it is not a constant variable, so it cannot appear as a switch
   * case label or an annotation value, and the compiler cannot inline it. Every read fetches the
   * field's current value. A caller that copies it into a local keeps the old int if the field is
   * later reassigned. The double underscore sorts before the single underscore on the next lines
   * because '_' (95) is below 'a' (97).
   */
  public static int RemoteControlStrings__availableRemoteControlsInfoPageIntro = 2131886081;
  public static int RemoteControlStrings__availableRemoteControlsInfoPageNoFirstTimeVehicleConnectionBody = 2131886082;
  /**
   * The RemoteControlStrings run goes up by exactly one per field, from 2131886081 on the first
   * field to 2131886162 on the last. That makes 2131886162 - 2131886081 + 1 = 82 fields, and it
   * matches the 82 declarations in the run.
   */
  public static int RemoteControlStrings_availableRemoteControlsWatchNoKeyInstalledInfo1 = 2131886083;
  public static int RemoteControlStrings_availableRemoteControlsWatchNoKeyInstalledInfo2 = 2131886084;
  /**
   * Each Subtitle and Title pair holds two separate literals that here differ by one; for
   * DoorsOpen they are 2131886085 and 2131886086. The Title is not computed from the Subtitle, so
   * editing one value never moves the other. Subtitle sorts before Title, which is why it holds
   * the lower value.
   */
  public static int RemoteControlStrings_comfortOpenCloseErrorDoorsOpenSubtitle = 2131886085;
  public static int RemoteControlStrings_comfortOpenCloseErrorDoorsOpenTitle = 2131886086;
  public static int RemoteControlStrings_comfortOpenCloseErrorGenericSubtitle = 2131886087;
  public static int RemoteControlStrings_comfortOpenCloseErrorGenericTitle = 2131886088;
  public static int RemoteControlStrings_comfortOpenCloseErrorInMotionSubtitle = 2131886089;
  public static int RemoteControlStrings_comfortOpenCloseErrorInMotionTitle = 2131886090;
  public static int RemoteControlStrings_comfortOpenCloseErrorOutOfRangeSubtitle = 2131886091;
  public static int RemoteControlStrings_comfortOpenCloseErrorOutOfRangeTitle = 2131886092;
  public static int RemoteControlStrings_comfortOpenCloseErrorPhoneInsideSubtitle = 2131886093;
  public static int RemoteControlStrings_comfortOpenCloseErrorPhoneInsideTitle = 2131886094;
  public static int RemoteControlStrings_comfortOpenCloseHeaderTitleComplete = 2131886095;
  public static int RemoteControlStrings_genericErrorPopupBody = 2131886096;
  public static int RemoteControlStrings_genericErrorPopupHeader = 2131886097;
  public static int RemoteControlStrings_lockUnlockExecutionNotPossibleDueToVehicleStateBody = 2131886098;
  public static int RemoteControlStrings_lockUnlockExecutionNotPossibleDueToVehicleStateHeader = 2131886099;
  public static int RemoteControlStrings_lockUnlockVehicleLocked = 2131886100;
  public static int RemoteControlStrings_lockUnlockVehicleUnlocked = 2131886101;
  public static int RemoteControlStrings_panicAlarmErrorFunctionTemporarilyNotAvailableStatus = 2131886102;
  /**
   * The numbered Text1 and Text2 fields are two distinct ids, 2131886103 and 2131886104. A reader
   * that needs both has to read both fields, because nothing here links them or derives one from
   * the other.
   */
  public static int RemoteControlStrings_panicModeActivatedNotificationText1 = 2131886103;
  public static int RemoteControlStrings_panicModeActivatedNotificationText2 = 2131886104;
  public static int RemoteControlStrings_panicModeActiveStatus = 2131886105;
  public static int RemoteControlStrings_panicModeDeactivatedNotification = 2131886106;
  public static int RemoteControlStrings_panicModeEntryTileTitle = 2131886107;
  public static int RemoteControlStrings_panicModeInactiveStatus = 2131886108;
  public static int RemoteControlStrings_panicModeTemporarilyUnavailableError = 2131886109;
  public static int RemoteControlStrings_partialArmingFullyActivatedPopUpBody = 2131886110;
  public static int RemoteControlStrings_partialArmingFullyActivatedPopUpHeader = 2131886111;
  public static int RemoteControlStrings_partialArmingPartlyActivatedPopUpBody = 2131886112;
  public static int RemoteControlStrings_partialArmingPartlyActivatedPopUpHeader = 2131886113;
  public static int RemoteControlStrings_presenceDetectionActiveStatus = 2131886114;
  public static int RemoteControlStrings_presenceDetectionAlarmDeactivatedDialogTitle = 2131886115;
  public static int RemoteControlStrings_presenceDetectionAlarmTriggeredStatus = 2131886116;
  public static int RemoteControlStrings_presenceDetectionDeactivateAlarmDialogDescription = 2131886117;
  public static int RemoteControlStrings_presenceDetectionDeactivateAlarmDialogTitle = 2131886118;
  public static int RemoteControlStrings_presenceDetectionDeactivateDialogButton = 2131886119;
  public static int RemoteControlStrings_presenceDetectionDeactivateDialogTitle = 2131886120;
  public static int RemoteControlStrings_presenceDetectionDeactivatedAlarmDialogDescription = 2131886121;
  public static int RemoteControlStrings_presenceDetectionDeactivatedStatus = 2131886122;
  public static int RemoteControlStrings_presenceDetectionEntryTileTitle = 2131886123;
  public static int RemoteControlStrings_presenceDetectionFailureSnackBarMessage = 2131886124;
  public static int RemoteControlStrings_presenceDetectionLockAndDeactivateDialogButton = 2131886125;
  public static int RemoteControlStrings_presenceDetectionLockAndDeactivateDialogDescription = 2131886126;
  public static int RemoteControlStrings_presenceDetectionLockedNowDeactivateDialogDescription = 2131886127;
  public static int RemoteControlStrings_presenceDetectionSuccessSnackBarMessage = 2131886128;
  public static int RemoteControlStrings_presenceDetectionUnLockAndDeactivateDialogButton = 2131886129;
  public static int RemoteControlStrings_presenceDetectionUnLockAndDeactivateDialogDescription = 2131886130;
  public static int RemoteControlStrings_shortRangeTileNotAvailableSubtitle = 2131886131;
  public static int RemoteControlStrings_theftAlarmFullyArmedStatus = 2131886132;
  public static int RemoteControlStrings_theftAlarmReducedAlarmStatus = 2131886133;
  public static int RemoteControlStrings_theftAlarmTitle = 2131886134;
  public static int RemoteControlStrings_theftAlarmTriggeredAlarmStatus = 2131886135;
  public static int RemoteControlStrings_theftAlarmUnarmedStatus = 2131886136;
  public static int RemoteControlStrings_trailerDetectedPopupBody = 2131886137;
  public static int RemoteControlStrings_trailerDetectedPopupHeader = 2131886138;
  public static int RemoteControlStrings_trunkClosedStatus = 2131886139;
  public static int RemoteControlStrings_trunkClosingStatus = 2131886140;
  public static int RemoteControlStrings_trunkEntryTileTitle = 2131886141;
  /**
   * The trunk error pairs follow the same layout as the earlier Subtitle and Title pairs: Content
   * holds the lower value and Title the next one, for example 2131886142 and 2131886143. Each
   * value is still its own literal, so the one-apart pattern is an observation about the current
   * numbers, not a rule the code enforces.
   */
  public static int RemoteControlStrings_trunkErrorBootLidAlreadyOpenAndNotInPrecatchContent = 2131886142;
  public static int RemoteControlStrings_trunkErrorBootLidAlreadyOpenAndNotInPrecatchTitle = 2131886143;
  public static int RemoteControlStrings_trunkErrorConvertibleTopCompartmentOpenContent = 2131886144;
  public static int RemoteControlStrings_trunkErrorConvertibleTopCompartmentOpenTitle = 2131886145;
  public static int RemoteControlStrings_trunkErrorGearboxNotInParkModeContent = 2131886146;
  public static int RemoteControlStrings_trunkErrorGearboxNotInParkModeTitle = 2131886147;
  public static int RemoteControlStrings_trunkErrorRearScreenOpenOpeningCurrentlyNotAllowedContent = 2131886148;
  public static int RemoteControlStrings_trunkErrorRearScreenOpenOpeningCurrentlyNotAllowedTitle = 2131886149;
  public static int RemoteControlStrings_trunkErrorRepeatLockActiveContent = 2131886150;
  public static int RemoteControlStrings_trunkErrorRepeatLockActiveTitle = 2131886151;
  public static int RemoteControlStrings_trunkErrorTrunkLidOpeningBlockedDueToMissingStatusOfTheTrailerConnectionDeviceContent = 2131886152;
  public static int RemoteControlStrings_trunkErrorTrunkLidOpeningBlockedDueToMissingStatusOfTheTrailerConnectionDeviceTitle = 2131886153;
  public static int RemoteControlStrings_trunkErrorTrunkOpeningRequestedButTrunkNotClosedContent = 2131886154;
  public static int RemoteControlStrings_trunkErrorTrunkOpeningRequestedButTrunkNotClosedTitle = 2131886155;
  public static int RemoteControlStrings_trunkErrorTrunkOpeningRequestedButVehicleIsLockedContent = 2131886156;
  public static int RemoteControlStrings_trunkErrorTrunkOpeningRequestedButVehicleIsLockedTitle = 2131886157;
  public static int RemoteControlStrings_trunkErrorVehicleMovingContent = 2131886158;
  public static int RemoteControlStrings_trunkErrorVehicleMovingTitle = 2131886159;
  public static int RemoteControlStrings_trunkOpenStatus = 2131886160;
  public static int RemoteControlStrings_trunkOpeningStatus = 2131886161;
  public static int RemoteControlStrings_trunkOutOfRangeNotificationText = 2131886162;
  /**
   * The sequence jumps here, from 2131886162 on the field above to 2131886179, a step of 17.
   * Across a jump the next id cannot be found by adding one to the previous id. This
   * underscore-prefixed run then climbs by one up to 2131886221, for 2131886221 - 2131886179 + 1 =
   * 43 fields. Uppercase names sort before '_', which in turn sorts before lowercase. That is why
   * the RemoteControlStrings fields come first, this run second, and the lowercase names after it.
   */
  public static int _appNameBmw = 2131886179;
  public static int _appNameMini = 2131886180;
  public static int _widgetAgoLabel = 2131886181;
  public static int _widgetDescriptionShortcutLockScreen = 2131886182;
  public static int _widgetErrorLscDisabled = 2131886183;
  public static int _widgetErrorLscNotBooked = 2131886184;
  public static int _widgetErrorNoActivityDesc = 2131886185;
  public static int _widgetErrorNoData = 2131886186;
  public static int _widgetErrorNoVehicleMapped = 2131886187;
  public static int _widgetErrorPreDelivery = 2131886188;
  public static int _widgetErrorRemainingRangeLockScreenCNVehicleLSCNotActivatedd = 2131886189;
  public static int _widgetErrorRemainingRangeLockScreenCNVehicleLSCNotSupported = 2131886190;
  public static int _widgetErrorRemainingRangeLockScreenCompleteVehicleActivation = 2131886191;
  public static int _widgetErrorRemainingRangeLockScreenNoVehicleMapped = 2131886192;
  public static int _widgetErrorRemainingRangeLockScreenNotSupportedVehicle = 2131886193;
  public static int _widgetErrorVehicleNotMapped = 2131886194;
  public static int _widgetErrorVehicleNotSupported = 2131886195;
  /**
   * The three gallon readouts hold 2131886196, 2131886197 and 2131886198. They are independent
   * fields, so a caller must choose among them itself; nothing here picks one by region or unit.
   */
  public static int _widgetGallonsReadout = 2131886196;
  public static int _widgetGallonsUKReadout = 2131886197;
  public static int _widgetGallonsUSReadout = 2131886198;
  public static int _widgetHoursAndMinutesReadout = 2131886199;
  public static int _widgetIssues = 2131886200;
  public static int _widgetKilometerPerKilowattHourReadout = 2131886201;
  public static int _widgetKilometerPerLiterReadout = 2131886202;
  public static int _widgetKilowattHourPer100KilometersReadout = 2131886203;
  public static int _widgetKilowattHourPer100MilesReadout = 2131886204;
  public static int _widgetKilowattHourReadout = 2131886205;
  public static int _widgetLastUpdatedReadout = 2131886206;
  public static int _widgetLiterPer100KilometersReadout = 2131886207;
  public static int _widgetLitersReadout = 2131886208;
  public static int _widgetLoginError = 2131886209;
  public static int _widgetMegawattHourReadout = 2131886210;
  public static int _widgetMilePerKilowattHourReadout = 2131886211;
  public static int _widgetMilesPerGallonReadout = 2131886212;
  public static int _widgetMilesPerGallonUKReadout = 2131886213;
  public static int _widgetMilesPerGallonUSReadout = 2131886214;
  public static int _widgetMinutesReadout = 2131886215;
  public static int _widgetPercentEdriveReadout = 2131886216;
  public static int _widgetValueKilometersReadout = 2131886217;
  public static int _widgetValueMilesReadout = 2131886218;
  public static int _widgetWattHourPerKilometerReadout = 2131886219;
  public static int _widgetWattHourPerMileReadout = 2131886220;
  public static int _widgetWattHourReadout = 2131886221;
  /**
   * The lowercase names start with another jump, from 2131886221 to 2131886254. From here down to
   * the unitedCharging fields the values come in short runs broken by several jumps, so two fields
   * that sit next to each other are not always one apart.
   */
  public static int all_good = 2131886254;
  public static int brandNameBmw = 2131886262;
  public static int brandNameMini = 2131886263;
  /**
   * brand_name (2131886264) is a separate id from the two camelCase brandName fields just above it
   * (2131886262 and 2131886263). Reading one never yields another's value, even though the names
   * look alike.
   */
  public static int brand_name = 2131886264;
  public static int button_content_open_app = 2131886265;
  public static int button_content_retry = 2131886266;
  public static int complicationOpenWatchApp = 2131886302;
  public static int day_simple = 2131886308;
  public static int demo_mode = 2131886316;
  public static int electricLevel = 2131886321;
  /**
   * Here the step from electricLevel (2131886321) to from_last_time_interval (2131886414) is 93,
   * the largest jump in this part of the table. fuelLevel and gallons then continue by one to
   * 2131886416.
   */
  public static int from_last_time_interval = 2131886414;
  public static int fuelLevel = 2131886415;
  public static int gallons = 2131886416;
  public static int kilometre = 2131886463;
  public static int last_trip = 2131886465;
  public static int liter = 2131886467;
  public static int liters = 2131886468;
  /**
   * The two lsc_ error ids (2131886469 and 2131886470) continue by one after liters. The next
   * field, mile, jumps to 2131886580, a step of 110.
   */
  public static int lsc_disable_error = 2131886469;
  public static int lsc_not_booked_error = 2131886470;
  public static int mile = 2131886580;
  public static int mobile_app_not_compatible = 2131886581;
  public static int month_simple = 2131886582;
  public static int multiple_issues = 2131886626;
  public static int no_connected_error = 2131886632;
  public static int no_login_error = 2131886633;
  public static int no_vehicle_mapped_error = 2131886635;
  public static int not_install_app_error = 2131886636;
  public static int one_issue = 2131886662;
  public static int open = 2131886663;
  public static int open_and_ensure_google_play_service = 2131886664;
  public static int open_main_app_error = 2131886665;
  public static int percent = 2131886682;
  public static int pre_delivery_error = 2131886684;
  public static int pre_delivery_mode = 2131886685;
  /**
   * The remaining_mileage fields, remaining_range and remote_services form one run from 2131886693
   * to 2131886700, which is eight consecutive values. The _mi variants sit one above their non-mi
   * partners, for example 2131886693 and 2131886694.
   */
  public static int remaining_mileage_hybrid_electric = 2131886693;
  public static int remaining_mileage_hybrid_electric_mi = 2131886694;
  public static int remaining_mileage_hybrid_fuel = 2131886695;
  public static int remaining_mileage_hybrid_fuel_mi = 2131886696;
  public static int remaining_mileage_pure_fuel_atm1 = 2131886697;
  public static int remaining_mileage_pure_fuel_nonatm1 = 2131886698;
  public static int remaining_range = 2131886699;
  public static int remote_services = 2131886700;
  /**
   * The six rke snack bar hints run from 2131886702 to 2131886707. The step into this run from
   * remote_services (2131886700) is two, not one, so even a short hop breaks the run.
   */
  public static int rkeErrorLowPowerModeEnabledSnackBarHint = 2131886702;
  public static int rkeTrunkExecutionStatusClosedSnackBarHint = 2131886703;
  public static int rkeTrunkExecutionStatusClosingStoppedSnackBarHint = 2131886704;
  public static int rkeTrunkExecutionStatusOpenSnackBarHint = 2131886705;
  public static int rkeTrunkExecutionStatusOpeningStoppedSnackBarHint = 2131886706;
  public static int rkeTrunkExecutionStatusSnapOpenSnackBarHint = 2131886707;
  public static int something_error_msg = 2131886823;
  public static int something_wrong_error = 2131886824;
  public static int statistics_trip = 2131886825;
  /**
   * The unitedCharging run goes from 2131886897 to 2131886932 without a jump, giving 2131886932 -
   * 2131886897 + 1 = 36 fields. The step into it from statistics_trip (2131886825) is 72.
   */
  public static int unitedChargingAcStopChargingDialogDescription = 2131886897;
  public static int unitedChargingCable = 2131886898;
  public static int unitedChargingCancel = 2131886899;
  public static int unitedChargingCharge = 2131886900;
  public static int unitedChargingCharging = 2131886901;
  public static int unitedChargingChargingCableUnlocked = 2131886902;
  public static int unitedChargingChargingRestarted = 2131886903;
  public static int unitedChargingChargingStopped = 2131886904;
  public static int unitedChargingChargingStoppedCableUnlocked = 2131886905;
  public static int unitedChargingChargingUnlockAnyway = 2131886906;
  public static int unitedChargingDcStopChargingDialogDescription = 2131886907;
  public static int unitedChargingLocked = 2131886908;
  public static int unitedChargingRestart = 2131886909;
  public static int unitedChargingRestartCharging = 2131886910;
  public static int unitedChargingRestartChargingDialogDescription = 2131886911;
  public static int unitedChargingRestartChargingDialogTitle = 2131886912;
  public static int unitedChargingStop = 2131886913;
  public static int unitedChargingStopAndUnlock = 2131886914;
  public static int unitedChargingStopAndUnlockDialogDescription = 2131886915;
  public static int unitedChargingStopAndUnlockExecuteSuccessTitle = 2131886916;
  public static int unitedChargingStopCharging = 2131886917;
  public static int unitedChargingStopChargingDialogTitle = 2131886918;
  public static int unitedChargingStopedChargingUnlock = 2131886919;
  public static int unitedChargingStopped = 2131886920;
  public static int unitedChargingUnableRestartCharging = 2131886921;
  public static int unitedChargingUnableStopCharging = 2131886922;
  public static int unitedChargingUnableToUnlockCableDescription = 2131886923;
  public static int unitedChargingUnableToUnlockCableTitle = 2131886924;
  public static int unitedChargingUnderstood = 2131886925;
  public static int unitedChargingUnlockCableChargingDialogDescription = 2131886926;
  public static int unitedChargingUnlockCableChargingDialogTitle = 2131886927;
  public static int unitedChargingUnlockCableCompleteDialogTitle = 2131886928;
  public static int unitedChargingUnlockCableDescription = 2131886929;
  public static int unitedChargingUnlocking = 2131886930;
  public static int unitedChargingUnplugRestartCharging = 2131886931;
  public static int unitedChargingUnplugStopCharging = 2131886932;
  public static int vehicle_not_mapped_error = 2131886958;
  public static int vehicle_not_supported_error = 2131886959;
  public static int vehicle_state = 2131886960;
  /**
   * The run that starts here rises by one through the watch fields and ends at
   * watche_app_not_compatible. It spans 2131886967 to 2131887141, which is 2131887141 - 2131886967
   * + 1 = 175 fields.
   */
  public static int voiceOverDeleteButton = 2131886967;
  public static int watchAirDriveFeatureTitle = 2131886968;
  public static int watchAirDriveGuideOkButton = 2131886969;
  public static int watchAirDriveGuideTitle = 2131886970;
  public static int watchAlarmArmed = 2131886971;
  public static int watchAlarmFullArmed = 2131886972;
  public static int watchAlarmNotArmed = 2131886973;
  public static int watchAlarmPartiallyArmed = 2131886974;
  public static int watchAnotherRemoteServiceRunning = 2131886975;
  public static int watchBackButton = 2131886976;
  public static int watchCancel = 2131886977;
  public static int watchCannotClimatizationVehicleIssue = 2131886978;
  public static int watchCannotClimatizationVehicleIssueInfo = 2131886979;
  public static int watchCannotStartClimateControlBattery = 2131886980;
  public static int watchCannotStartClimateControlBatteryInfo = 2131886981;
  public static int watchCannotStartClimatizationBattery = 2131886982;
  public static int watchCannotStartClimatizationBatteryInfo = 2131886983;
  public static int watchCannotStartClimatizationHeaterUnit = 2131886984;
  public static int watchCannotStartClimatizationHeaterUnitInfo = 2131886985;
  public static int watchCannotStartClimatizationIssue = 2131886986;
  public static int watchCannotStartClimatizationIssueInfo = 2131886987;
  public static int watchChargingCharging = 2131886988;
  public static int watchChargingError = 2131886989;
  public static int watchChargingFinishedFullyCharged = 2131886990;
  public static int watchChargingFinishedNotFull = 2131886991;
  public static int watchChargingFinishedTargetReached = 2131886992;
  public static int watchChargingNotCharging = 2131886993;
  public static int watchChargingViewFullyChargedText = 2131886994;
  public static int watchChargingViewNotChargingText = 2131886995;
  public static int watchChargingViewPlannedText = 2131886996;
  public static int watchChargingViewSOCReachedAtTime = 2131886997;
  public static int watchChargingViewTargetReachedText = 2131886998;
  public static int watchChargingWaitingForCharging = 2131886999;
  public static int watchClimateControlRemainingTime = 2131887000;
  public static int watchClimatization = 2131887001;
  public static int watchClimatizationComplete = 2131887002;
  public static int watchClimatizationDesc = 2131887003;
  public static int watchClimatizationInfo = 2131887004;
  public static int watchClimatizationRunning = 2131887005;
  public static int watchClimatize = 2131887006;
  public static int watchClose = 2131887007;
  public static int watchCombinedRangeChargingText = 2131887008;
  public static int watchCombinedRangeViewText = 2131887009;
  public static int watchComponentIssue = 2131887010;
  public static int watchConfirm = 2131887011;
  public static int watchConfirmAndStart = 2131887012;
  public static int watchControlsButtonClimatizeStatusOff = 2131887013;
  public static int watchControlsButtonClimatizeStatusOn = 2131887014;
  public static int watchControlsButtonClimatizeTitle = 2131887015;
  public static int watchControlsButtonFlashLightsTitle = 2131887016;
  public static int watchControlsScreenAvailableControlsTitle = 2131887017;
  public static int watchControlsScreenButtonMoreInformation = 2131887018;
  public static int watchControlsScreenClimatizeSubtitle = 2131887019;
  public static int watchControlsScreenClimatizeSubtitleInformation = 2131887020;
  /**
   * These four EvreZa fields take the values 2131887021 to 2131887024, between the Climatize
   * subtitles and the Divider fields. In spelling, E sorts after D, so for these names the
   * position in the value sequence does not follow alphabetical order. A value cannot be worked
   * out from where a name would sort.
   */
  public static int watchControlsScreenEvreZaDisabledSetup = 2131887021;
  public static int watchControlsScreenEvreZaDisabledSubtitle = 2131887022;
  public static int watchControlsScreenEvreZaEnabledSubtitle = 2131887023;
  public static int watchControlsScreenEvreZaEnabledSubtitleInformation = 2131887024;
  public static int watchControlsScreenDividerSubtitle = 2131887025;
  public static int watchControlsScreenDividerTitle = 2131887026;
  public static int watchControlsScreenTitle = 2131887027;
  public static int watchCouldNotSendRequest = 2131887028;
  public static int watchDetailedInfo = 2131887029;
  public static int watchEnterPin = 2131887030;
  public static int watchErrorAnotherServiceRunningDescription = 2131887031;
  public static int watchErrorAnotherServiceRunningTitle = 2131887032;
  public static int watchErrorClimatizationBlockedDescription = 2131887033;
  public static int watchErrorClimatizationBlockedTitle = 2131887034;
  public static int watchErrorClimatizationBonnetDescription = 2131887035;
  public static int watchErrorClimatizationBonnetTitle = 2131887036;
  public static int watchErrorClimatizationDriveModeDescription = 2131887037;
  public static int watchErrorClimatizationDriveModeTitle = 2131887038;
  public static int watchErrorClimatizationGenericeDescription = 2131887039;
  /**
   * The three LowBattery fields are three separate consecutive ids: Description 2131887040,
   * LongDescription 2131887041 and Title 2131887042. Choosing the long or short description is up
   * to the caller, since nothing here links them.
   */
  public static int watchErrorClimatizationLowBatteryDescription = 2131887040;
  public static int watchErrorClimatizationLowBatteryLongDescription = 2131887041;
  public static int watchErrorClimatizationLowBatteryTitle = 2131887042;
  public static int watchErrorClimatizationLowFuelDescription = 2131887043;
  public static int watchErrorClimatizationLowFuelTitle = 2131887044;
  public static int watchErrorClimatizationMaxActivationDescription = 2131887045;
  public static int watchErrorClimatizationMaxActivationTitle = 2131887046;
  public static int watchErrorClimatizationMaxRuntimeDescription = 2131887047;
  public static int watchErrorClimatizationMaxRuntimeTitle = 2131887048;
  public static int watchErrorDriverDoorOpen = 2131887049;
  public static int watchErrorFetchFailedNoConnection = 2131887050;
  public static int watchErrorFetchFailedNoConnectionTitle = 2131887051;
  public static int watchErrorFetchFailedUnknown = 2131887052;
  public static int watchErrorFetchFailedUnknownTitle = 2131887053;
  public static int watchErrorNoData = 2131887054;
  public static int watchErrorNoDataTitle = 2131887055;
  public static int watchErrorNoVehiclesMapped = 2131887056;
  public static int watchErrorNoVehiclesMappedTitle = 2131887057;
  public static int watchErrorNotLoggedIn = 2131887058;
  public static int watchErrorNotLoggedInTitle = 2131887059;
  public static int watchErrorRemoteServicesGenericDescription = 2131887060;
  public static int watchErrorRemoteServicesGenericTitle = 2131887061;
  public static int watchErrorVehicleInUseDescription = 2131887062;
  public static int watchErrorVehicleInUseTitle = 2131887063;
  public static int watchErrorVehicleNotMappedTitle = 2131887064;
  public static int watchExceededOperatingTime = 2131887065;
  public static int watchFeatureBoxAirDriveTitle = 2131887066;
  public static int watchHeatVentilate = 2131887067;
  public static int watchHeaterIssue = 2131887068;
  public static int watchHeatingRemainingTime = 2131887069;
  public static int watchInsufficientFuelLevel = 2131887070;
  public static int watchInsufficientStateCharge = 2131887071;
  public static int watchIssueOccurred = 2131887072;
  public static int watchIssuesPleaseCheckText = 2131887073;
  public static int watchLoading = 2131887074;
  public static int watchLockButtonText = 2131887075;
  public static int watchLockConfirmationDialogueText = 2131887076;
  public static int watchLowBattery = 2131887077;
  public static int watchLowFuel = 2131887078;
  public static int watchLscDisabled = 2131887079;
  public static int watchLscDisabledTitle = 2131887080;
  public static int watchLscNotBooked = 2131887081;
  public static int watchLscNotBookedTitle = 2131887082;
  public static int watchMaxOperatingTimeExceeded = 2131887083;
  public static int watchMaxOperatingTimeExceededInfo = 2131887084;
  public static int watchMultipleRequestsToVehicle = 2131887085;
  public static int watchNoInternetConnection = 2131887086;
  /**
   * watchOk (2131887087) and watchOkButton (2131887088) are distinct ids. Swapping one for the
   * other in a caller changes which value it gets.
   */
  public static int watchOk = 2131887087;
  public static int watchOkButton = 2131887088;
  public static int watchOpenAppForMoreInfo = 2131887089;
  public static int watchOpenAppForMoreInfoTitle = 2131887090;
  public static int watchPleaseWaitAndTryAgain = 2131887091;
  public static int watchRSCannotBeUsedInEveryVehicleState = 2131887092;
  public static int watchRangeGallons = 2131887093;
  public static int watchRangeKilometer = 2131887094;
  public static int watchRangeLiters = 2131887095;
  public static int watchRangeMiles = 2131887096;
  public static int watchRangeViewRangeText = 2131887097;
  public static int watchReadThroughRestriction = 2131887098;
  public static int watchReadThroughRestrictionInfo = 2131887099;
  public static int watchRetryButton = 2131887100;
  public static int watchSendingToVehicle = 2131887101;
  public static int watchSendingYourRequestPleaseWait = 2131887102;
  public static int watchSnackbarHeatVentilationFinished = 2131887103;
  public static int watchSnackbarHeatVentilationRunning = 2131887104;
  public static int watchSnackbarLocked = 2131887105;
  public static int watchSnackbarUnlocked = 2131887106;
  public static int watchSnackbarVentilationRunning = 2131887107;
  public static int watchSomethingWentWrong = 2131887108;
  public static int watchStartClimatization = 2131887109;
  public static int watchStartVentilation = 2131887110;
  public static int watchSuccefullySentToVehicle = 2131887111;
  public static int watchTooManyRequestsInShortPeriod = 2131887112;
  public static int watchTryAgainWhenVehicleIsNotMoving = 2131887113;
  public static int watchUnlockButtonText = 2131887114;
  public static int watchUnlockConfirmationDialogueText = 2131887115;
  public static int watchUseHornButtonTitle = 2131887116;
  public static int watchUseHornPrimaryMessage = 2131887117;
  public static int watchUseHornPrimaryTitle = 2131887118;
  public static int watchUseHornSecundaryMessage = 2131887119;
  public static int watchVehicleBusyAtTheMoment = 2131887120;
  public static int watchVehicleInMotion = 2131887121;
  public static int watchVehicleLocked = 2131887122;
  public static int watchVehicleNotSupported = 2131887123;
  public static int watchVehicleNotSupportedTitle = 2131887124;
  public static int watchVehicleStatusNIssues = 2131887125;
  public static int watchVehicleStatusOneIssue = 2131887126;
  public static int watchVehicleStatusOpen = 2131887127;
  public static int watchVehicleUnlocked = 2131887128;
  public static int watchVentilate = 2131887129;
  public static int watchVentilation = 2131887130;
  public static int watchVentilationComplete = 2131887131;
  public static int watchVentilationDesc = 2131887132;
  public static int watchVentilationInfo = 2131887133;
  public static int watchVentilationRunning = 2131887134;
  public static int watchViewsMenuCharging = 2131887135;
  public static int watchViewsMenuClimatizing = 2131887136;
  public static int watchViewsMenuRange = 2131887137;
  public static int watchViewsMenuStatus = 2131887138;
  public static int watchVisionAccessTitle = 2131887139;
  /**
   * watch_loading (2131887140) and watchLoading (2131887074) are different fields with different
   * values. '_' sorts after every uppercase letter, so watch_loading comes after
   * watchVisionAccessTitle and just before watche_app_not_compatible, the last field of the run.
   */
  public static int watch_loading = 2131887140;
  public static int watche_app_not_compatible = 2131887141;
  /**
   * week_simple jumps from 2131887141 to 2131887145, a step of four. From here the values climb by
   * one to the last field of the class, 2131887292, covering 2131887292 - 2131887145 + 1 = 148
   * fields.
   */
  public static int week_simple = 2131887145;
  public static int widgetAllGood = 2131887146;
  public static int widgetDemoMode = 2131887147;
  public static int widgetDetailRemainingRangeLockScreenDataUnavailable = 2131887148;
  public static int widgetEDriveLabel = 2131887149;
  public static int widgetErrorActivateMyTripsDesc = 2131887150;
  public static int widgetErrorRemainingRangeLockScreenDataPrivacyOn = 2131887151;
  public static int widgetErrorRemainingRangeLockScreenPreDeliveryVehicle = 2131887152;
  public static int widgetErrorRemainingRangeLockScreenUserNotLoggedIn = 2131887153;
  public static int widgetGallonsPer100MilesUnit = 2131887154;
  public static int widgetGallonsUKUnit = 2131887155;
  public static int widgetGallonsUSUnit = 2131887156;
  public static int widgetGallonsUnit = 2131887157;
  public static int widgetHeadingRemainingRangeBEVLockScreen = 2131887158;
  public static int widgetHeadingRemainingRangeBEVLockScreenCharging = 2131887159;
  public static int widgetHeadingRemainingRangeBEVLockScreenChargingStopped = 2131887160;
  public static int widgetHeadingRemainingRangeBEVLockScreenFullyCharged = 2131887161;
  public static int widgetHeadingRemainingRangeBEVLockScreenNotCharging = 2131887162;
  public static int widgetHeadingRemainingRangeBEVLockScreenPluggedIn = 2131887163;
  public static int widgetHeadingRemainingRangeBEVLockScreenTargetReached = 2131887164;
  public static int widgetHeadingRemainingRangeICELockScreen = 2131887165;
  public static int widgetHeadingRemainingRangePHEVLockScreen = 2131887166;
  public static int widgetHeadingRemainingRangePHEVLockScreenCharging = 2131887167;
  public static int widgetHeadingRemainingRangePHEVLockScreenFullyCharged = 2131887168;
  public static int widgetHeadingRemainingRangePHEVLockScreenPluggedIn = 2131887169;
  public static int widgetHeadingRemainingRangePHEVLockScreenTargetReached = 2131887170;
  public static int widgetHourLabel = 2131887171;
  public static int widgetIssue = 2131887172;
  public static int widgetKilometerPerKilowattHourUnit = 2131887173;
  public static int widgetKilometerPerLiterUnit = 2131887174;
  public static int widgetKilometersReadout = 2131887175;
  public static int widgetKilowattHourPer100KilometersUnit = 2131887176;
  public static int widgetKilowattHourPer100MilesUnit = 2131887177;
  public static int widgetKilowattHourUnit = 2131887178;
  public static int widgetLastTripTitle = 2131887179;
  public static int widgetLiterPer100KilometersUnit = 2131887180;
  public static int widgetLiterUnit = 2131887181;
  public static int widgetMediumRsDescription = 2131887182;
  public static int widgetMediumRsTitle = 2131887183;
  public static int widgetMegawattHourUnit = 2131887184;
  public static int widgetMilePerKilowattHourUnit = 2131887185;
  public static int widgetMilesPerGallonUKUnit = 2131887186;
  public static int widgetMilesPerGallonUSUnit = 2131887187;
  public static int widgetMilesPerGallonUnit = 2131887188;
  public static int widgetMilesReadout = 2131887189;
  public static int widgetMinLabel = 2131887190;
  public static int widgetMoreIcon = 2131887191;
  public static int widgetNoDataDesc = 2131887192;
  public static int widgetNoTripsRecordedDesc = 2131887193;
  /**
   * widgetNow (2131887194) and widget_now (2131887249) are separate fields. Reassigning one leaves
   * the other unchanged.
   */
  public static int widgetNow = 2131887194;
  public static int widgetOpen = 2131887195;
  public static int widgetPreDelivery = 2131887196;
  public static int widgetRemoteError = 2131887197;
  public static int widgetSmallDecoDescription = 2131887198;
  public static int widgetSmallDecoText = 2131887199;
  public static int widgetSmallDecoTitle = 2131887200;
  public static int widgetSmallLastTripDescription = 2131887201;
  public static int widgetSmallLastTripTitle = 2131887202;
  public static int widgetSmallMonthlyViewDescription = 2131887203;
  public static int widgetSmallMonthlyViewTitle = 2131887204;
  public static int widgetSmallRrDescription = 2131887205;
  public static int widgetSmallRrTitle = 2131887206;
  public static int widgetSmallVsDescription = 2131887207;
  public static int widgetSmallVsTitle = 2131887208;
  public static int widgetTitleShortcutLockScreen = 2131887209;
  public static int widgetTripPluralLabel = 2131887210;
  public static int widgetTripSingularLabel = 2131887211;
  public static int widgetUnitDay = 2131887212;
  public static int widgetUnitGallons = 2131887213;
  public static int widgetUnitKm = 2131887214;
  public static int widgetUnitLiters = 2131887215;
  public static int widgetUnitMiles = 2131887216;
  public static int widgetUnitMonth = 2131887217;
  public static int widgetUnitWeek = 2131887218;
  /**
   * The BridaZa fields hold 2131887219 to 2131887231 and continue by one straight after
   * widgetUnitWeek (2131887218). Their names would sort before widgetUnitDay in spelling, so here
   * too value order and alphabetical order differ.
   */
  public static int widgetBridaZaBevElectricLevel = 2131887219;
  public static int widgetBridaZaCharging = 2131887220;
  public static int widgetBridaZaChargingPlanned = 2131887221;
  public static int widgetBridaZaChargingStopped = 2131887222;
  public static int widgetBridaZaDescription = 2131887223;
  public static int widgetBridaZaFullyCharged = 2131887224;
  public static int widgetBridaZaIceFuelLevel = 2131887225;
  public static int widgetBridaZaNotAvailable = 2131887226;
  public static int widgetBridaZaNotCharging = 2131887227;
  public static int widgetBridaZaPhevCombinedRange = 2131887228;
  public static int widgetBridaZaRSNotSupported = 2131887229;
  public static int widgetBridaZaTargetReached = 2131887230;
  public static int widgetBridaZaTitle = 2131887231;
  /**
   * widgetVehicleStatus resumes the widget camelCase names at 2131887232, one above the last
   * BridaZa field. The unit fields that follow run without a jump up to 2131887235.
   */
  public static int widgetVehicleStatus = 2131887232;
  public static int widgetWattHourPerKilometerUnit = 2131887233;
  public static int widgetWattHourPerMileUnit = 2131887234;
  public static int widgetWattHourUnit = 2131887235;
  /**
   * The snake_case widget_ names follow all the widget camelCase names because '_' sorts after
   * every uppercase letter. They still continue the same unbroken run, starting at 2131887236.
   */
  public static int widget_app_brand_bmw = 2131887236;
  public static int widget_app_brand_mini = 2131887237;
  public static int widget_app_name_bmw = 2131887238;
  public static int widget_app_name_mini = 2131887239;
  public static int widget_error_lsc_disabled = 2131887240;
  public static int widget_error_lsc_not_booked = 2131887241;
  public static int widget_error_no_vehicle_mapped = 2131887242;
  public static int widget_error_predelivery = 2131887243;
  public static int widget_error_vehicle_not_mapped = 2131887244;
  public static int widget_error_vehicle_not_supported = 2131887245;
  public static int widget_login_error = 2131887246;
  public static int widget_mediumrs_description = 2131887247;
  public static int widget_mediumrs_title = 2131887248;
  public static int widget_now = 2131887249;
  public static int widget_rs_not_support = 2131887250;
  /**
   * widget_trips_L comes before widget_trips_activate because uppercase 'L' (76) sorts below
   * lowercase 'a' (97). Its value, 2131887251, is therefore the lowest of the widget_trips fields.
   */
  public static int widget_trips_L = 2131887251;
  public static int widget_trips_activate = 2131887252;
  public static int widget_trips_edrive = 2131887253;
  public static int widget_trips_gal = 2131887254;
  public static int widget_trips_gal_uk = 2131887255;
  public static int widget_trips_gal_us = 2131887256;
  public static int widget_trips_hour = 2131887257;
  public static int widget_trips_km_kwh = 2131887258;
  public static int widget_trips_km_l = 2131887259;
  public static int widget_trips_kwh = 2131887260;
  public static int widget_trips_kwh_100km = 2131887261;
  public static int widget_trips_kwh_100mi = 2131887262;
  public static int widget_trips_l_100km = 2131887263;
  public static int widget_trips_last_trip = 2131887264;
  public static int widget_trips_mi_kwh = 2131887265;
  public static int widget_trips_min = 2131887266;
  public static int widget_trips_mpg = 2131887267;
  public static int widget_trips_mpg_uk = 2131887268;
  public static int widget_trips_mpg_us = 2131887269;
  public static int widget_trips_mwh = 2131887270;
  public static int widget_trips_no_activities_monthly = 2131887271;
  public static int widget_trips_no_data = 2131887272;
  public static int widget_trips_no_trips_recorded = 2131887273;
  public static int widget_trips_not_support = 2131887274;
  public static int widget_trips_trip = 2131887275;
  public static int widget_trips_trips = 2131887276;
  public static int widget_trips_wh = 2131887277;
  public static int widget_trips_wh_km = 2131887278;
  public static int widget_trips_wh_mi = 2131887279;
  /**
   * widget_vehicle_overviewIce_fuel_level sorts before widget_vehicle_overview_bev_electric_level
   * because 'I' (73) is below '_' (95). The two hold 2131887280 and 2131887281.
   */
  public static int widget_vehicle_overviewIce_fuel_level = 2131887280;
  public static int widget_vehicle_overview_bev_electric_level = 2131887281;
  public static int widget_vehicle_overview_charging = 2131887282;
  public static int widget_vehicle_overview_charging_planned = 2131887283;
  public static int widget_vehicle_overview_charging_stopped = 2131887284;
  public static int widget_vehicle_overview_description = 2131887285;
  public static int widget_vehicle_overview_fully_charged = 2131887286;
  public static int widget_vehicle_overview_not_available = 2131887287;
  public static int widget_vehicle_overview_not_charging = 2131887288;
  public static int widget_vehicle_overview_phev_combined_range = 2131887289;
  public static int widget_vehicle_overview_rs_not_supported = 2131887290;
  public static int widget_vehicle_overview_target_reached = 2131887291;
  /**
   * The last and largest id is 2131887292. Like every value here it is a positive int below
   * Integer.MAX_VALUE (2147483647), with 15596355 to spare, so adding more than that to any of
   * these ids overflows to a negative int.
   */
  public static int widget_vehicle_overview_title = 2131887292;
}
