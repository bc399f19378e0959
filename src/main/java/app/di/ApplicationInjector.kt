/*
 * Declares an empty interface with no members to implement.
 */
package app.di

interface ApplicationInjector
