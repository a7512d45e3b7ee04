/*
 * Detects the US daylight-saving transition days and shifts the driver's stored hour offset by one
 * hour once the driver clock has crossed the 01:59:59 mark on that day. checkDstTransition finds
 * the transition Sunday for the current month, using java.time on API 26+ and Calendar below that.
 * It hands that instant to checkSpringForward or checkFallBack. These compare the stored driver
 * clock and the current time against the instant and call adjustTimeZone, which changes the offset
 * in AppSettings and posts a notification. getDstTransitionCode answers the same transition-day
 * question for a given date string.
 */
package app.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.als.logistic.TabAct;

import app.config.AppUtils;
import prefs.PreferenceStore;
import notification.DataSyncer;

import org.joda.time.DateTime;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;

public final class DstTransitionUtil {
	/**
	 * Fires only when the driver clock, moved back by the absolute offset in hours, is before the
	 * transition instant and the current date-time is after it. With offset -5 and a clock of
	 * 06:30 on the transition day, 06:30 minus 5 hours is 01:30, before 01:59:59, so a current
	 * time past that mark triggers the change.
	 */
	public static void checkSpringForward(DateTime easternFakeTime, int month, Context context) {
		try {
			String profileCode = AppSettings.getDriverClockTime(context);
			// Values of 10 characters or fewer are skipped, so a bare date or empty value never
			// triggers a change.
			if (profileCode.length() > 10) {
				int hoursOffset = (int) AppSettings.getTimeOffset(context);

				// Only a negative offset is flipped; a positive one is used as is, so the clock is
				// only ever moved backwards.
				if (hoursOffset < 0) {
					hoursOffset = Math.abs(hoursOffset);
				}
				if (AppUtils.parseDateTime(profileCode, false).minusHours(hoursOffset).isBefore(easternFakeTime)
						&& AppUtils.parseDateTime(AppUtils.getCurrentDateTime(new AppUtils(), context), false).isAfter(easternFakeTime)) {
					adjustTimeZone(context, month);
				}
			}
		} catch (Exception e) {
			e.fillInStackTrace();
		}
	}

	/**
	 * Same test as checkSpringForward; the direction of the shift comes from the month passed to
	 * adjustTimeZone, not from which of the two is called.
	 */
	public static void checkFallBack(DateTime easternFakeTime, int month, Context context) {
		try {
			String profileCode = AppSettings.getDriverClockTime(context);
			if (profileCode.length() > 10) {
				int hoursOffset = (int) AppSettings.getTimeOffset(context);

				if (hoursOffset < 0) {
					hoursOffset = Math.abs(hoursOffset);
				}
				if (AppUtils.parseDateTime(profileCode, false).minusHours(hoursOffset).isBefore(easternFakeTime)
						&& AppUtils.parseDateTime(AppUtils.getCurrentDateTime(new AppUtils(), context), false).isAfter(easternFakeTime)) {
					adjustTimeZone(context, month);
				}
			}
		} catch (Exception e) {
			e.fillInStackTrace();
		}
	}

	/**
	 * Returns 3 if the given date is the second Sunday of March, 11 if it is the first Sunday of
	 * November, else 0, including on parse errors or short input. Year and month come from the
	 * given date.
	 */
	public static int getDstTransitionCode(String currentDriverClockUtc) {
		try {
			if (currentDriverClockUtc.length() > 7) {
				String currentDriverClockDate = AppUtils.extractDate(currentDriverClockUtc);

				// The date is read as yyyy-MM-dd: year from the first four characters, month from
				// characters 5 and 6. A value of 5 or 6 characters or non-numeric text lands in
				// the catch and yields 0.
				if (currentDriverClockDate != null && currentDriverClockDate.length() > 4) {
					int currentDriverClockYear = Integer.parseInt(currentDriverClockDate.substring(0, 4));
					int currentDriverClockMonth = Integer.parseInt(currentDriverClockDate.substring(5, 7));
					if (Build.VERSION.SDK_INT >= 26) {
						try {
							if (currentDriverClockMonth == 3) {
								// nextOrSame gives the first Sunday on or after the 1st, and next
								// moves one week on to the second Sunday; the comparison is on the
								// ISO string, so the input must be zero-padded.
								if (currentDriverClockDate.equals(LocalDate.of(currentDriverClockYear, 3, 1).with(TemporalAdjusters.nextOrSame(
												DayOfWeek.SUNDAY)).with(TemporalAdjusters
												.next(DayOfWeek.SUNDAY))
												.toString()))
									return 3;
								else
									return 0;
							} else if (currentDriverClockMonth == 11) {
								if (currentDriverClockDate.equals(LocalDate.of(currentDriverClockYear, 11, 1).with(TemporalAdjusters.firstInMonth
												(DayOfWeek.SUNDAY))
												.toString()))
									return 11;
								else
									return 0;
							} else
								return 0;
						} catch (Exception e) {
							// An exception here falls through to the final return of 0.
							e.fillInStackTrace();
						}
					} else {
						@SuppressLint("SimpleDateFormat") SimpleDateFormat driverDatePattern = new SimpleDateFormat("yyyy'-'MM'-'dd");

						if (currentDriverClockMonth == 3) {
							// Calendar months are zero-based, so 2 is March here and 10 below is
							// November.
							Calendar calendar2 = findNthSunday(currentDriverClockYear, 2, 2);

							if (currentDriverClockDate.equals(driverDatePattern.format(calendar2.getTime())))
								return 3;
							else
								return 0;
						} else if (currentDriverClockMonth == 11) {
							Calendar calendar2 = findNthSunday(currentDriverClockYear, 10, 1);
							if (currentDriverClockDate.equals(driverDatePattern.format(calendar2.getTime())))
								return 11;
							else
								return 0;
						} else
							return 0;
					}
				}
			}
		} catch (Exception e) {
			e.fillInStackTrace();
		}
		return 0;
	}

	/**
	 * Uses the device calendar for year and month, not the driver clock, and does nothing outside
	 * March and November.
	 */
	public static void checkDstTransition(Context context) {
		int year = 0;
		int month = 0;
		Calendar cal = Calendar.getInstance();
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to match the 3 and 11 tested below.
		month = cal.get(Calendar.MONTH) + 1;
		if (Build.VERSION.SDK_INT >= 26) {
			try {
				String formatDateNthDate1;
				String formatDateNthDate2;
				if (month == 3) {
					formatDateNthDate1 = LocalDate.of(year, 3, 1).with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).
							with(TemporalAdjusters.next(DayOfWeek.SUNDAY))
							.toString();
					// The instant checked is one second before 02:00 on the transition Sunday.
					checkSpringForward(AppUtils.parseDateTime(formatDateNthDate1 + "T01:59:59", false), month, context);
				} else if (month == 11) {
					formatDateNthDate2 = LocalDate.of(year, 11, 1).with(TemporalAdjusters.firstInMonth(DayOfWeek.SUNDAY))
							.toString();
					checkFallBack(AppUtils.parseDateTime(formatDateNthDate2 + "T01:59:59", false), month, context);
				}
			} catch (Exception e) {
				e.fillInStackTrace();
			}
		} else {
			@SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy'-'MM'-'dd");

			if (month == 3) {
				Calendar calendar2 = findNthSunday(year, 2, 2);
				checkSpringForward(AppUtils.parseDateTime(sdf.format(calendar2.getTime()) + "T01:59:59", false), month, context);

			} else if (month == 11) {
				Calendar calendar2 = findNthSunday(year, 10, 1);
				checkFallBack(AppUtils.parseDateTime(sdf.format(calendar2.getTime()) + "T01:59:59", false), month, context);
			}
		}
	}

	/**
	 * Walks forward a day at a time from the 1st, counting Sundays, and stops on the nth without
	 * stepping past it; if the 1st is a Wednesday, nth 2 stops on the 12th. The time of day stays
	 * at the current time, and an nth of 0 or less returns the 1st.
	 */
	public static Calendar findNthSunday(int year, int month, int nth) {// get nth sunday of a month
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);// 10 = nov
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int i = 0;
		while (i < nth) {
			if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				if (++i == nth) break;
			}
			calendar.add(Calendar.DATE, 1);
		}
		return calendar;
	}

	/**
	 * Matches the zone name together with the expected old offset, so a zone already holding the
	 * new offset is left alone. March moves the offset one hour towards zero, Eastern -5 to -4;
	 * any other month moves it one hour back, -4 to -5. The stored zone name is unchanged, and
	 * unknown names or offsets leave notificationText empty.
	 */
	public static void adjustTimeZone(Context context, int month) {
		String currentTimeZone = PreferenceStore.getString(context, "driver_DriverTimeZone");
		int hoursPart = (int) AppSettings.getTimeOffset(context);

		boolean easternTimeZone = currentTimeZone.equals("Eastern Standard Time");
		String notificationText = "";
		if (month == 3) {
			if (easternTimeZone && hoursPart == -5) {
				AppSettings.setTimeZoneOffset(-4L, context);
				notificationText = "Time zone has been changed from Eastern Standard Time to Eastern Daylight Time";
			} else if (currentTimeZone.equals("Central Standard Time")
					&& hoursPart == -6) {
				AppSettings.setTimeZoneOffset(-5L, context);
				notificationText = "Time zone has been changed from Central Standard Time to Central Daylight Time";
			} else if (currentTimeZone.equals("Mountain Standard Time")
					&& hoursPart == -7) {
				AppSettings.setTimeZoneOffset(-6L, context);
				notificationText = "Time zone has been changed from Mountain Standard Time to Mountain Daylight Time";
			} else if (currentTimeZone.equals("Pacific Standard Time")
					&& hoursPart == -8) {
				AppSettings.setTimeZoneOffset(-7L, context);
				notificationText = "Time zone has been changed from Pacific Standard Time to Pacific Daylight Time";
			} else if (currentTimeZone.equals("Alaska Standard Time")
					&& hoursPart == -9) {
				AppSettings.setTimeZoneOffset(-8L, context);
				notificationText = "Time zone has been changed from Alaska Standard Time to Alaska Daylight Time";
			} else if (currentTimeZone.equals("Hawaii-Aleutian Standard Time")
					&& hoursPart == -10) {
				AppSettings.setTimeZoneOffset(-9L, context);
				notificationText = "Time zone has been changed from Hawaii-Aleutian Standard Time to Hawaii-Aleutian Daylight Time";
			}
		} else {
			if (easternTimeZone && hoursPart == -4) {
				AppSettings.setTimeZoneOffset(-5L, context);
				notificationText = "Time zone has been changed from Eastern Daylight Time to Eastern Standard Time";
			} else if (currentTimeZone.equals("Central Standard Time")
					&& hoursPart == -5) {
				AppSettings.setTimeZoneOffset(-6L, context);
				notificationText = "Time zone has been changed from Central Daylight Time to Central Standard Time";
			} else if (currentTimeZone.equals("Mountain Standard Time")
					&& hoursPart == -6) {
				AppSettings.setTimeZoneOffset(-7L, context);
				notificationText = "Time zone has been changed from Mountain Daylight Time to Mountain Standard Time";
			} else if (currentTimeZone.equals("Pacific Standard Time")
					&& hoursPart == -7) {
				AppSettings.setTimeZoneOffset(-8L, context);
				notificationText = "Time zone has been changed from Pacific Daylight Time to Pacific Standard Time";
			} else if (currentTimeZone.equals("Alaska Standard Time")
					&& hoursPart == -8) {
				AppSettings.setTimeZoneOffset(-9L, context);
				notificationText = "Time zone has been changed from Alaska Daylight Time to Alaska Standard Time";
			} else if (currentTimeZone.equals("Hawaii-Aleutian Standard Time")
					&& hoursPart == -9) {
				AppSettings.setTimeZoneOffset(-10L, context);
				notificationText = "Time zone has been changed from Hawaii-Aleutian Daylight Time to Hawaii-Aleutian Standard Time";
			}
		}
		// The notification is posted only when some zone matched, with an Intent for TabAct.
		if (!notificationText.isEmpty()) {
			String notificationTitle = "Timezone Event !!";
			DataSyncer syncer = new DataSyncer(context);
			syncer.showNotification(notificationTitle, notificationText, 101010, new Intent(context, TabAct.class));
		}
	}
}
