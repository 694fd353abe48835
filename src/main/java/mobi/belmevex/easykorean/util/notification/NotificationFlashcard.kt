/*
 * Posts a high-priority reminder notification that opens MainActivity when tapped.
 * createNotification first makes sure the channel exists, then builds the notification on that
 * channel and posts it.
 */
package mobi.belmevex.easykorean.util.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import mobi.belmevex.easykorean.R
import mobi.belmevex.easykorean.activity.MainActivity

class NotificationFlashcard(val context: Context) {
  private val CHANNEL_ID = "reminder_flashcard"
  /**
   * A fixed ID, so each new flashcard notification replaces the one still showing.
   */
  private val NOTIFICATION_ID = 2222

  fun createNotification(title: String, message: String) {
    createNotificationChannel()
    val intent = Intent(context, MainActivity::class.java)

    // Tapping starts MainActivity in a fresh task and clears any existing activity stack.
    intent.flags =
      Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    val pendingIntent: PendingIntent
    // Both branches build the same PendingIntent. Request code 0 with FLAG_UPDATE_CURRENT reuses
    // one PendingIntent across calls, and FLAG_IMMUTABLE is required for apps targeting API 31 and
    // above.
    pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
    } else {
      PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
      )
    }

    val notification = NotificationCompat.Builder(context, CHANNEL_ID)
      .setSmallIcon(R.mipmap.ic_launcher)
      .setContentTitle(title)
      .setContentText(message)
      .setContentIntent(pendingIntent)
      .setPriority(NotificationCompat.PRIORITY_HIGH)
      .build()

    val notificationManager = NotificationManagerCompat.from(context)

    notificationManager.notify(NOTIFICATION_ID, notification)
  }

  private fun createNotificationChannel() {
    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // The channel ID doubles as the channel name that the user sees.
      val name: CharSequence = CHANNEL_ID
      val description = "Notification to reminder flashcard"
      val importance = NotificationManager.IMPORTANCE_HIGH
      val channel = NotificationChannel(CHANNEL_ID, name, importance)
      channel.description = description
      // Register the channel with the system; you can't change the importance
      // or other notification behaviors after this
      val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      // Calling this again with the same ID does not recreate the channel, so it can run before
      // every notification.
      notificationManager.createNotificationChannel(channel)
    }
  }
}
