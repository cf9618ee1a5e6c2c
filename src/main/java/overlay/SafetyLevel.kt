package overlay

/**
 * Integrity level shown by the exam screen's aura (AuraView) and its score badge. It is the one
 * level type: readers that call it AuraLevel point here.
 */
enum class SafetyLevel { SAFE, WARNING, DANGER }
