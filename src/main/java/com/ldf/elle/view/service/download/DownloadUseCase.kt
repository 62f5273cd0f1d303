/*
 * Invoking this object schedules a JobScheduler job for DownloadJobService that will download one
 * issue. The issue travels as Gson JSON together with the ticket in the job extras. The job id is
 * derived from the issue number.
 */
package com.ldf.elle.view.service.download

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.PersistableBundle
import app.util.getApplicationInstance
import com.google.gson.Gson
import com.ldf.elle.view.network.model.EvdarixIssue

object DownloadUseCase : (EvdarixIssue, String) -> Unit {
    private const val MAXIMUM_SCHEDULING_LATENCY = 1000L

    override fun invoke(evdarixIssue: EvdarixIssue, ticketMID: String) {
        val networkRequest = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()

        val extras = PersistableBundle()
        // PersistableBundle holds only simple types, so the issue is stored as a JSON string.
        extras.putString("EVDARIX_ISSUE_KEY", Gson().toJson(evdarixIssue))
        extras.putString("TICKET_MID_KEY", ticketMID)

        // For issue number "12" the id is 999 + 12 = 1011. A non-numeric number throws
        // NumberFormatException. Scheduling an id that is already pending replaces that job.
        val jobId = 1_000 - 1 + Integer.parseInt(evdarixIssue.number)
        val jobInfoBuilder = JobInfo
            .Builder(
                jobId,
                ComponentName(getApplicationInstance(), DownloadJobService::class.java)
            )
            .setExtras(extras)

        // From API 34 the job is user-initiated and requires an internet-capable network. Before
        // that, it has no network constraint and must run within 1000 ms.
        val info = if (Build.VERSION.SDK_INT >= 34) {
            jobInfoBuilder
                .setRequiredNetwork(networkRequest)
                .setUserInitiated(true)
                .build()
        } else {
            jobInfoBuilder
                .setOverrideDeadline(MAXIMUM_SCHEDULING_LATENCY)
                .build()
        }

        (getApplicationInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(info)
    }
}
