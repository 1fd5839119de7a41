/*
 * The kos-sqlserver vocabulary: SQL Server Agent jobs, job steps and operators, replication
 * publications, table usage and extended properties. The enums carry the Agent's codes as terms: notification levels (notify_level_*),
 * run outcomes (last_run_outcome) and step actions (on_success_action / on_fail_action).
 */
package org.garvora;

import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResourceFactory;

public class SqlServerKosTerms {

  /** Name space IRI for https://open-kos.org/ext/kos-sqlserver/ */
  public static final String NS = "https://open-kos.org/ext/kos-sqlserver/";

  public static final Resource SqlServerAgentJob = ResourceFactory.createResource(NS + "SqlServerAgentJob");
  public static final Resource SqlServerJobStep = ResourceFactory.createResource(NS + "SqlServerJobStep");
  public static final Resource SqlServerOperator = ResourceFactory.createResource(NS + "SqlServerOperator");
  public static final Resource SqlServerPublication = ResourceFactory.createResource(NS + "SqlServerPublication");

  public static final Property additionalParameters = ResourceFactory.createProperty(NS + "additionalParameters");
  public static final Property category = ResourceFactory.createProperty(NS + "category");
  public static final Property command = ResourceFactory.createProperty(NS + "command");
  public static final Property commandExecSuccessCode = ResourceFactory.createProperty(NS + "commandExecSuccessCode");
  public static final Property commandExecutedIn = ResourceFactory.createProperty(NS + "commandExecutedIn");
  public static final Property containsJobStep = ResourceFactory.createProperty(NS + "containsJobStep");
  public static final Property databaseUserName = ResourceFactory.createProperty(NS + "databaseUserName");
  public static final Property enabled = ResourceFactory.createProperty(NS + "enabled");
  public static final Property flag = ResourceFactory.createProperty(NS + "flag");
  public static final Property hasDeleteNotificationLevel = ResourceFactory.createProperty(NS + "hasDeleteNotificationLevel");
  public static final Property hasEmailNotificationLevel = ResourceFactory.createProperty(NS + "hasEmailNotificationLevel");
  public static final Property hasEventLogNotificationLevel = ResourceFactory.createProperty(NS + "hasEventLogNotificationLevel");
  public static final Property hasLastRunOutcome = ResourceFactory.createProperty(NS + "hasLastRunOutcome");
  public static final Property hasNetworkNotificationLevel = ResourceFactory.createProperty(NS + "hasNetworkNotificationLevel");
  public static final Property hasPageNotificationLevel = ResourceFactory.createProperty(NS + "hasPageNotificationLevel");
  public static final Property lastRunDate = ResourceFactory.createProperty(NS + "lastRunDate");
  public static final Property lastRunDuration = ResourceFactory.createProperty(NS + "lastRunDuration");
  public static final Property lastRunRetries = ResourceFactory.createProperty(NS + "lastRunRetries");
  public static final Property lastRunTime = ResourceFactory.createProperty(NS + "lastRunTime");
  public static final Property onFailureAction = ResourceFactory.createProperty(NS + "onFailureAction");
  public static final Property onFailureGoToStep = ResourceFactory.createProperty(NS + "onFailureGoToStep");
  public static final Property onSuccessAction = ResourceFactory.createProperty(NS + "onSuccessAction");
  public static final Property onSuccessGoToStep = ResourceFactory.createProperty(NS + "onSuccessGoToStep");
  public static final Property osRunPriority = ResourceFactory.createProperty(NS + "osRunPriority");
  public static final Property outputFile = ResourceFactory.createProperty(NS + "outputFile");
  public static final Property proxyId = ResourceFactory.createProperty(NS + "proxyId");
  public static final Property retryAttempts = ResourceFactory.createProperty(NS + "retryAttempts");
  public static final Property retryInterval = ResourceFactory.createProperty(NS + "retryInterval");
  public static final Property sendEmailNotificationTo = ResourceFactory.createProperty(NS + "sendEmailNotificationTo");
  public static final Property sendNetworkNotificationTo = ResourceFactory.createProperty(NS + "sendNetworkNotificationTo");
  public static final Property sendPageNotificationTo = ResourceFactory.createProperty(NS + "sendPageNotificationTo");
  public static final Property startingJobStep = ResourceFactory.createProperty(NS + "startingJobStep");
  public static final Property subsystem = ResourceFactory.createProperty(NS + "subsystem");
  public static final Property version = ResourceFactory.createProperty(NS + "version");

  public static final Property allowAnonymous = ResourceFactory.createProperty(NS + "allowAnonymous");
  public static final Property allowPull = ResourceFactory.createProperty(NS + "allowPull");
  public static final Property allowPush = ResourceFactory.createProperty(NS + "allowPush");
  public static final Property enabledForInternet = ResourceFactory.createProperty(NS + "enabledForInternet");
  public static final Property retention = ResourceFactory.createProperty(NS + "retention");

  /** A table's reads (seeks, scans, lookups) and writes since the server started, and the last of each. */
  public static final Property readCount = ResourceFactory.createProperty(NS + "readCount");
  public static final Property writeCount = ResourceFactory.createProperty(NS + "writeCount");
  public static final Property lastRead = ResourceFactory.createProperty(NS + "lastRead");
  public static final Property lastWrite = ResourceFactory.createProperty(NS + "lastWrite");

  /** An extended property of a table, view or column: a node with its kos:title and rdf:value. */
  public static final Property hasExtendedProperty = ResourceFactory.createProperty(NS + "hasExtendedProperty");

  public static final Resource NOTIFICATION_LEVEL_NEVER = ResourceFactory.createResource(NS + "NOTIFICATION_LEVEL_NEVER");
  public static final Resource NOTIFICATION_LEVEL_ON_SUCCESS = ResourceFactory.createResource(NS + "NOTIFICATION_LEVEL_ON_SUCCESS");
  public static final Resource NOTIFICATION_LEVEL_ON_FAILURE = ResourceFactory.createResource(NS + "NOTIFICATION_LEVEL_ON_FAILURE");
  public static final Resource NOTIFICATION_LEVEL_ALWAYS = ResourceFactory.createResource(NS + "NOTIFICATION_LEVEL_ALWAYS");

  public static final Resource RUN_OUTCOME_FAILED = ResourceFactory.createResource(NS + "RUN_OUTCOME_FAILED");
  public static final Resource RUN_OUTCOME_SUCCEEDED = ResourceFactory.createResource(NS + "RUN_OUTCOME_SUCCEEDED");
  public static final Resource RUN_OUTCOME_RETRY = ResourceFactory.createResource(NS + "RUN_OUTCOME_RETRY");
  public static final Resource RUN_OUTCOME_CANCELED = ResourceFactory.createResource(NS + "RUN_OUTCOME_CANCELED");
  public static final Resource RUN_OUTCOME_IN_PROGRESS = ResourceFactory.createResource(NS + "RUN_OUTCOME_IN_PROGRESS");
  public static final Resource RUN_OUTCOME_UNKNOWN = ResourceFactory.createResource(NS + "RUN_OUTCOME_UNKNOWN");

  public static final Resource ACTION_QUIT_WITH_SUCCESS = ResourceFactory.createResource(NS + "ACTION_QUIT_WITH_SUCCESS");
  public static final Resource ACTION_QUIT_WITH_FAILURE = ResourceFactory.createResource(NS + "ACTION_QUIT_WITH_FAILURE");
  public static final Resource ACTION_GO_TO_NEXT_STEP = ResourceFactory.createResource(NS + "ACTION_GO_TO_NEXT_STEP");
  public static final Resource ACTION_GO_TO_STEP = ResourceFactory.createResource(NS + "ACTION_GO_TO_STEP");

  /**
   * When a job notifies an operator or deletes itself: msdb's notify_level_* and
   * delete_level codes 0 (never), 1 (on success), 2 (on failure) and 3 (always), in that order,
   * so values()[code] gives the constant for a code.
   */
  public enum NotificationLevelEnum implements KosTermEnum {
    Never("Never", NOTIFICATION_LEVEL_NEVER),
    OnSuccess("OnSuccess", NOTIFICATION_LEVEL_ON_SUCCESS),
    OnFailure("OnFailure", NOTIFICATION_LEVEL_ON_FAILURE),
    Always("Always", NOTIFICATION_LEVEL_ALWAYS);

    private final String label;
    private final Resource term;

    private NotificationLevelEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }
  }

  /**
   * The outcome of a job's or step's last run: msdb's last_run_outcome codes 0 (failed),
   * 1 (succeeded), 2 (retry), 3 (canceled), 4 (in progress) and 5 (unknown), in that order, so
   * values()[code] gives the constant for a code.
   */
  public enum RunOutcomeEnum implements KosTermEnum {
    Failed("Failed", RUN_OUTCOME_FAILED),
    Succeeded("Succeeded", RUN_OUTCOME_SUCCEEDED),
    Retry("Retry", RUN_OUTCOME_RETRY),
    Canceled("Canceled", RUN_OUTCOME_CANCELED),
    InProgress("InProgress", RUN_OUTCOME_IN_PROGRESS),
    Unknown("Unknown", RUN_OUTCOME_UNKNOWN);

    private final String label;
    private final Resource term;

    private RunOutcomeEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }
  }

  /**
   * What a job step does next on success or on failure: msdb's on_success_action and
   * on_fail_action codes 1 (quit reporting success), 2 (quit reporting failure), 3 (go to the next
   * step) and 4 (go to the step named by the step id), in that order, so values()[code - 1] gives
   * the constant for a code.
   */
  public enum ActionEnum implements KosTermEnum {
    QuitWithSuccess("QuitWithSuccess", ACTION_QUIT_WITH_SUCCESS),
    QuitWithFailure("QuitWithFailure", ACTION_QUIT_WITH_FAILURE),
    GoToNextStep("GoToNextStep", ACTION_GO_TO_NEXT_STEP),
    GoToStep("GoToStep", ACTION_GO_TO_STEP);

    private final String label;
    private final Resource term;

    private ActionEnum(String label, Resource term) { this.label = label; this.term = term; }

    @Override
    public Resource getTerm() { return term; }

    public String toString() { return label; }
  }
}
