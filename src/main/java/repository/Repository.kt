/*
 * Empty interface; RepositoryImpl implements it without adding any members.
 */
package repository

interface Repository
